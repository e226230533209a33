/*
 * Replays either a StudentAvatar call or a BentoCard call from stored arguments when invoked with
 * a composer and an Int. The first constructor takes its switch value from the caller. Switch
 * values 0, 1 and 2 all make the same StudentAvatar call, so they differ only in the value stored.
 * The second constructor fixes 3, and any value other than 0, 1 or 2 reaches BentoCard.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.ralvavik.school.features.classpoints.data.AvatarDto
import com.ralvavik.school.features.weeklyreport.presentation.BentoCard

class ByTeacherPageLambda1 : Function2<Any?, Any?, Any> {
  // Selects which composable this shared restart lambda calls.
  val switching_field: Int
  val subject: Any?
  val number: Int
  val detail: Any?
  val size: Float
  val changed: Int

  public constructor(
    startTime: AvatarDto,
    done: Int,
    arabicName: String,
    sizeSp: Float,
    optIn: Int,
    switching_field: Int,
  ) : super() {
    this.switching_field = switching_field
    this.subject = startTime
    this.number = done
    this.detail = arabicName
    this.size = sizeSp
    this.changed = optIn
  }

  /**
   * Here number holds statusBarHeight and is used as the flags for BentoCard, while changed holds
   * padding and goes through unaltered as the last argument.
   */
  public constructor(
    contentDescription: Modifier,
    stringResId: Float,
    content: ComposableLambdaImpl,
    statusBarHeight: Int,
    padding: Int,
  ) : super() {
    this.switching_field = 3
    this.subject = contentDescription
    this.size = stringResId
    this.detail = content
    this.number = statusBarHeight
    this.changed = padding
  }

  public override operator fun invoke(p1: Any?, p2: Any?): Any {
    var p1 = p1
    p1 = p1 as ComposerImpl
    p2 as Int
    when (switching_field) {
        0 -> {
            // size is wrapped in Dp as a raw Float, so a stored 48f becomes 48.dp.
            StudentAvatar(this.subject as AvatarDto, this.number, this.detail as String, Dp(this.size), p1, AnchoredGroupPath.updateChangedFlags(this.changed or 1))
            return Unit
        }
        1 -> {
            StudentAvatar(this.subject as AvatarDto, this.number, this.detail as String, Dp(this.size), p1, AnchoredGroupPath.updateChangedFlags(this.changed or 1))
            return Unit
        }
        2 -> {
            StudentAvatar(this.subject as AvatarDto, this.number, this.detail as String, Dp(this.size), p1, AnchoredGroupPath.updateChangedFlags(this.changed or 1))
            return Unit
        }
        else -> {
            BentoCard(this.subject as Modifier, Dp(this.size), this.detail as ComposableLambdaImpl, p1, AnchoredGroupPath.updateChangedFlags(this.number or 1), this.changed)
            return Unit
        }
    }
  }
}

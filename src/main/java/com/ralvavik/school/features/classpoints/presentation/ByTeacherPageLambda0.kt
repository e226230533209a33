/*
 * Holds the arguments of one of three composable calls and replays that call when invoked with a
 * composer and an Int. Each constructor fixes switching_field and packs its arguments into the
 * shared untyped fields. invoke then casts those fields back, by position, for the branch that
 * switching_field selects. Fields change meaning from one constructor to the next, so a
 * constructor and its invoke branch must be edited together.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.core.os.UserManagerCompat
import com.ralvavik.school.features.checkzone.presentation.CheckZoneUiState
import com.ralvavik.school.features.checkzone.presentation.CheckZoneUiState.Ready
import com.ralvavik.school.features.classpoints.data.AvatarDto
import com.ralvavik.school.features.classpoints.data.BtItemDto
import kotlin.text.NightSegment

class ByTeacherPageLambda0 : Function2<Any?, Any?, Any> {
  // Selects which composable this shared restart lambda calls.
  val switching_field: Int
  val subject: Any?
  val number: Int
  val detail: Any?
  val size: Float
  val action: Any?
  val extra: Any?
  val changed: Int

  /**
   * Sets switch 0 for AvatarWithBadge, with changed holding the caller's flags.
   */
  public constructor(
    stringResId: AvatarDto,
    state: Int,
    point: String,
    sansCase: Float,
    statusBarHeight: BtItemDto,
    bold: CpIos,
    padding: Int,
  ) : super() {
    this.switching_field = 0
    this.subject = stringResId
    this.number = state
    this.detail = point
    this.size = sansCase
    this.action = statusBarHeight
    this.extra = bold
    this.changed = padding
  }

  /**
   * Sets switch 1 for DraggableSheet. Here number takes the bold Int, which invoke passes as an
   * ordinary argument rather than as flags.
   */
  public constructor(
    stringResId: Ready,
    state: CheckZoneUiState,
    point: Float,
    sansCase: Function0<Unit>,
    statusBarHeight: Function1<Any?, Unit>,
    bold: Int,
    padding: Int,
  ) : super() {
    this.switching_field = 1
    this.subject = stringResId
    this.detail = state
    this.size = point
    this.action = sansCase
    this.extra = statusBarHeight
    this.number = bold
    this.changed = padding
  }

  /**
   * Sets switch 2 for NightSegment. Here number takes colorLimit and becomes the flags value in
   * invoke, while changed takes size and is passed through unaltered as the final argument.
   */
  public constructor(
    collapsed: List<*>,
    expanded: Any?,
    privacy: Function1<Any?, Unit>,
    colors: Modifier,
    letterSpacing: Float,
    colorLimit: Int,
    size: Int,
  ) : super() {
    this.switching_field = 2
    this.subject = collapsed
    this.detail = expanded
    this.action = privacy
    this.extra = colors
    this.size = letterSpacing
    this.number = colorLimit
    this.changed = size
  }

  public override operator fun invoke(p1: Any?, p2: Any?): Any {
    var p1 = p1
    p1 = p1 as ComposerImpl
    // The cast only checks that the second argument is an Int; its value is never read.
    p2 as Int
    when (switching_field) {
        0 -> {
            // Every branch ORs 1 into its saved flags before passing them through
            // updateChangedFlags, so a stored 4 becomes 5.
            AvatarWithBadge(this.subject as AvatarDto, this.number, this.detail as String, Dp(this.size), this.action as BtItemDto, this.extra as CpIos, p1, AnchoredGroupPath.updateChangedFlags(this.changed or 1))
            return Unit
        }
        1 -> {
            UserManagerCompat.DraggableSheet(this.subject as Ready, this.detail as CheckZoneUiState, this.size, this.action as Function0<Unit>, this.extra as Function1<Any?, Unit>, this.number, p1, AnchoredGroupPath.updateChangedFlags(this.changed or 1))
            return Unit
        }
        else -> {
            NightSegment(this.subject as List<*>, this.detail, this.action as Function1<Any?, Unit>, this.extra as Modifier, this.size, p1, AnchoredGroupPath.updateChangedFlags(this.number or 1), this.changed)
            return Unit
        }
    }
  }
}

/*
 * Replays a Stat call when switching_field is 0 and a BoardHeader call for any other value. Both
 * pass the same label, border and content lambda, with 1 ORed into the flags.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl

class ByTeacherPageLambda25(
  val label: String,
  val border: CpIos,
  val red: ComposableLambdaImpl,
  val optIn: Int,
  val switching_field: Int,
) : Function2<Any?, Any?, Any> {
  public override operator fun invoke(p1: Any?, p2: Any?): Any {
    val composer = p1 as ComposerImpl
    // The Int argument is only type-checked, and the composer is cast once before either branch
    // runs.
    p2 as Int
    when (switching_field) {
        0 -> {
            Stat(this.label, this.border, this.red, composer, AnchoredGroupPath.updateChangedFlags(optIn or 1))
            return Unit
        }
        else -> {
            BoardHeader(this.label, this.border, this.red, composer, AnchoredGroupPath.updateChangedFlags(optIn or 1))
            return Unit
        }
    }
  }
}

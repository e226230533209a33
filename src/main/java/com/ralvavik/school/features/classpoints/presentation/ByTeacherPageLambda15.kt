/*
 * Replays a MedalBoard call with the stored dto, period, optional number and ios when invoked with
 * a composer and an Int, ORing 1 into changedFlags first.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.classpoints.data.BtTeacherPointsDto

class ByTeacherPageLambda15(
  val dto: BtTeacherPointsDto,
  val period: ClassPeriod,
  val number: Int?,
  val ios: CpIos,
  val changedFlags: Int,
  val switching_field: Int,
) : Function2<Any?, Any?, Any> {
  public override operator fun invoke(p1: Any?, p2: Any?): Any {
    // Both branches make the same call, so the value of switching_field does not change the
    // result.
    when (switching_field) {
        0 -> {
            val composer = p1 as ComposerImpl
            // Only the type of the Int argument is checked; its value is ignored.
            p2 as Int
            MedalBoard(this.dto, this.period, this.number, this.ios, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1))
            return Unit
        }
        else -> {
            val composer = p1 as ComposerImpl
            p2 as Int
            MedalBoard(this.dto, this.period, this.number, this.ios, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1))
            return Unit
        }
    }
  }
}

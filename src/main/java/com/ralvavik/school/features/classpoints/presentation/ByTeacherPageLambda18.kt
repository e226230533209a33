/*
 * Replays either a Totals call or a HeroHeader call from seven stored values when invoked with a
 * composer and an Int. The first constructor fixes switch 0 for Totals, with a String and a CpIos.
 * The second fixes switch 1 for HeroHeader, with two Function0 values, and invoke casts account
 * and ios back to match.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.teacherlateattendance.presentation.HeroHeader

class ByTeacherPageLambda18 : Function2<Any?, Any?, Any> {
  // Selects which composable this shared restart lambda calls.
  val switching_field: Int
  /**
   * onClick, totalStudents and modifier are plain Ints handed on by position in both branches,
   * whatever their names suggest.
   */
  val onClick: Int
  val totalStudents: Int
  val modifier: Int
  val account: Any?
  val ios: Any?
  val arabic: Boolean
  /**
   * optIn holds the caller's flags; invoke ORs 1 into it, so a stored 2 becomes 3.
   */
  val optIn: Int

  public constructor(
    onClick: Int,
    totalStudents: Int,
    modifier: Int,
    account: String,
    ios: CpIos,
    arabic: Boolean,
    optIn: Int,
  ) : super() {
    this.switching_field = 0
    this.onClick = onClick
    this.totalStudents = totalStudents
    this.modifier = modifier
    this.account = account
    this.ios = ios
    this.arabic = arabic
    this.optIn = optIn
  }

  public constructor(
    account: Function0<*>,
    ios: Function0<*>,
    onClick: Int,
    totalStudents: Int,
    modifier: Int,
    arabic: Boolean,
    optIn: Int,
  ) : super() {
    this.switching_field = 1
    this.account = account
    this.ios = ios
    this.onClick = onClick
    this.totalStudents = totalStudents
    this.modifier = modifier
    this.arabic = arabic
    this.optIn = optIn
  }

  public override operator fun invoke(p1: Any?, p2: Any?): Any {
    when (switching_field) {
        0 -> {
            val composer = p1 as ComposerImpl
            p2 as Int
            Totals(this.onClick, this.totalStudents, this.modifier, this.account as String, this.ios as CpIos, this.arabic, composer, AnchoredGroupPath.updateChangedFlags(optIn or 1))
            return Unit
        }
        else -> {
            val composer = p1 as ComposerImpl
            p2 as Int
            HeroHeader(this.account as Function0<*>, this.ios as Function0<*>, this.onClick, this.totalStudents, this.modifier, this.arabic, composer, AnchoredGroupPath.updateChangedFlags(optIn or 1))
            return Unit
        }
    }
  }
}

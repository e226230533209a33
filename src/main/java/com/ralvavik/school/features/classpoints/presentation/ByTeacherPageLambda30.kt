/*
 * Replays one of four composables (PlusMinus, two StatsRow variants or SkillLevelPills) from three
 * stored Ints and one object when invoked with a composer and an Int. Each constructor decides
 * switching_field and which Int slot holds the flags, so what each slot means differs by branch.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseListScreenKt
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseScreenKt
import com.ralvavik.school.features.weeklyreport.presentation.SkillLevelPills

class ByTeacherPageLambda30 : Function2<Any?, Any?, Any> {
  // Selects which composable this shared restart lambda calls.
  val switching_field: Int
  val good: Int
  val bad: Int
  val collapsed: Int
  /**
   * Holds a CpIos for switch 0 and a Modifier for every other switch; invoke casts it to match.
   */
  val colors: Any?

  public constructor(
    good: Int,
    bad: Int,
    collapsed: Int,
    colors: Modifier,
    changedFlags: Int,
    switching_field: Int,
  ) : super() {
    this.switching_field = switching_field
    this.good = good
    this.bad = bad
    this.collapsed = collapsed
    this.colors = colors
  }

  /**
   * Switch 0 keeps the caller's flags in collapsed.
   */
  public constructor(
    good: Int,
    bad: Int,
    colors: CpIos,
    collapsed: Int,
  ) : super() {
    this.switching_field = 0
    this.good = good
    this.bad = bad
    this.colors = colors
    this.collapsed = collapsed
  }

  /**
   * Switch 3 keeps the flags in bad. invoke passes them as the second argument of SkillLevelPills,
   * with collapsed third and the modifier last.
   */
  public constructor(
    good: Int,
    colors: Modifier,
    bad: Int,
    collapsed: Int,
  ) : super() {
    this.switching_field = 3
    this.good = good
    this.colors = colors
    this.bad = bad
    this.collapsed = collapsed
  }

  public override operator fun invoke(p1: Any?, p2: Any?): Any {
    when (switching_field) {
        0 -> {
            val composer = p1 as ComposerImpl
            p2 as Int
            PlusMinus(this.good, this.bad, this.colors as CpIos, composer, AnchoredGroupPath.updateChangedFlags(collapsed or 1))
            return Unit
        }
        1 -> {
            val composer = p1 as ComposerImpl
            p2 as Int
            // Branches 1 and 2 pass a fixed flags constant instead of any stored field, so both
            // StatsRow calls use all three Ints as data.
            StudentExcuseListScreenKt.StatsRow(this.good, this.bad, this.collapsed, this.colors as Modifier, composer, AnchoredGroupPath.updateChangedFlags(3073))
            return Unit
        }
        2 -> {
            val composer = p1 as ComposerImpl
            p2 as Int
            StudentExcuseScreenKt.StatsRow(this.good, this.bad, this.collapsed, this.colors as Modifier, composer, AnchoredGroupPath.updateChangedFlags(3073))
            return Unit
        }
        else -> {
            val composer = p1 as ComposerImpl
            p2 as Int
            SkillLevelPills(this.good, AnchoredGroupPath.updateChangedFlags(bad or 1), this.collapsed, composer, this.colors as Modifier)
            return Unit
        }
    }
  }
}

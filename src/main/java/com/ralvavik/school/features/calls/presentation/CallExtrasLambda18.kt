/*
 * Re-invokes one of nine composables that each take a single Int, chosen by classId. Each call
 * receives the stored value, a flag seed of 1 and the supplied composer. ClassIds 0–7 map to their
 * own branches, and any other classId falls through to ReportsHeader. The primary constructor is
 * private, so instances are built through the three-argument constructor, whose middle argument is
 * ignored. Three different SectionHeader composables are imported under aliases so that the
 * branches can tell them apart.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.core.os.HandlerCompat
import com.ralvavik.school.features.employeeleave.presentation.SectionHeader as EmployeeLeaveSectionHeader
import com.ralvavik.school.features.employeepenalties.presentation.SectionHeader as EmployeePenaltySectionHeader
import com.ralvavik.school.features.feed.presentation.CommentsSkeleton
import com.ralvavik.school.features.receipts.presentation.IndexTag
import com.ralvavik.school.features.salaryadjustment.presentation.SectionHeader as SalaryAdjustmentSectionHeader
import com.ralvavik.school.features.weeklyreport.presentation.ReportsHeader
import okhttp3.MultipartBody

/** Recomposition callback that re-runs the composable selected by [classId] with [value]. */
class CallExtrasLambda18 private constructor(
    val value: Int,
    val classId: Int,
) : (ComposerImpl, Int) -> Unit {
    /**
     * The middle argument is dropped, so (4, 0, 2) stores value 4 and classId 2 and renders
     * EmployeeLeaveSectionHeader(4, ...).
     */
    constructor(value: Int, ignored: Int, classId: Int) : this(value, classId)

    /**
     * $force is not read, and the flag seed is the constant 1 in every branch.
     */
    override operator fun invoke(composer: ComposerImpl, `$force`: Int) { when (classId) { 0 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          // Modifier here is the companion object, so SignalBars receives the empty modifier
          // rather than one supplied by a caller.
          SignalBars(value, `$changed`, composer, Modifier)
      } 1 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          HandlerCompat.ScopeLine(value, `$changed`, composer)
      } 2 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          EmployeeLeaveSectionHeader(value, `$changed`, composer)
      } 3 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          EmployeePenaltySectionHeader(value, `$changed`, composer)
      } 4 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          CommentsSkeleton(value, `$changed`, composer)
      } 5 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          MultipartBody.Companion.CountPill(value, `$changed`, composer)
      } 6 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          IndexTag(value, `$changed`, composer)
      } 7 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          SalaryAdjustmentSectionHeader(value, `$changed`, composer)
      } else -> {
          // Any classId other than 0–7 lands here, including negative values.
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          ReportsHeader(value, `$changed`, composer)
      } } }
}

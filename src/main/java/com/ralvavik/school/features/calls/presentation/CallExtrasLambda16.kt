/*
 * Picks one of eight composables by classId and calls it with onClick, the supplied composer and a
 * flag value built through updateChangedFlags. For classIds 0–2, 5 and 6, value is not shown to
 * the composable; it only seeds the flags, with its lowest bit forced on. For 3, 4 and the
 * fallback, value is passed as the composable's first argument and the seed is the constant 1. Any
 * classId outside 0–6 reaches FeedbackButton.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.material.icons.rounded.PdfPreviewScreen
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.core.os.UserManagerCompat
import com.ralvavik.school.SupportListBar
import com.ralvavik.school.features.feed.presentation.SheetHeader
import com.ralvavik.school.features.sessionattendance.presentation.StuckLessonsStrip
import com.ralvavik.school.features.switchuser.presentation.EmptyState
import com.ralvavik.school.features.weeklyreport.presentation.FeedbackButton

/** Recomposition callback that re-runs the composable selected by [classId] with [onClick]. */
class CallExtrasLambda16(
    val value: Int,
    val classId: Int,
    val onClick: () -> Unit,
) : (ComposerImpl, Int) -> Unit {
    /**
     * This overload stores the same three fields in a different argument order and drops its third
     * parameter.
     */
    constructor(value: Int, onClick: () -> Unit, ignored: Int, classId: Int) : this(value, classId, onClick)

    /**
     * The $force argument is never read, because each branch builds its own flag value.
     */
    override operator fun invoke(composer: ComposerImpl, `$force`: Int) { when (classId) { 0 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(value or 1)
          ResumeButton(onClick, composer, `$changed`)
      } 1 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(value or 1)
          PdfPreviewScreen(onClick, composer, `$changed`)
      } 2 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(value or 1)
          UserManagerCompat.LoadingView(onClick, composer, `$changed`)
      } 3 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          // Here value is data for SheetHeader rather than flags, so value = 5 gives
          // SheetHeader(5, updateChangedFlags(1), composer, onClick).
          SheetHeader(value, `$changed`, composer, onClick)
      } 4 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          StuckLessonsStrip(value, `$changed`, composer, onClick)
      } 5 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(value or 1)
          SupportListBar(onClick, composer, `$changed`)
      } 6 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(value or 1)
          EmptyState(onClick, composer, `$changed`)
      } else -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          FeedbackButton(value, `$changed`, composer, onClick)
      } } }
}

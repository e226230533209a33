/*
 * Holds the sheet's display values and callbacks and, when invoked inside composition, forwards
 * all ten unchanged to StartMeetingSheetContent, so the call can be passed around as a value.
 */
package com.ralvavik.school.features.groupmeeting.presentation

import androidx.compose.runtime.Composable

internal class GroupMeetingUiLambda13(
  private val `$groupName`: String,
  private val `$memberCount`: Int,
  private val `$camOn`: Boolean,
  private val `$micOn`: Boolean,
  private val `$busy`: Boolean,
  private val `$errorText`: String?,
  private val `$onCamChange`: (Boolean) -> Unit,
  private val `$onMicChange`: (Boolean) -> Unit,
  private val `$onDismiss`: () -> Unit,
  private val `$onJoin`: () -> Unit
) {
  @Composable
  public operator fun invoke() {
    // Keep this order matching the call in StartMeetingSheetBody: camOn and micOn, and the two
    // change callbacks, share types, so swapping them would still compile.
    StartMeetingSheetContent(`$groupName`, `$memberCount`, `$camOn`, `$micOn`, `$busy`, `$errorText`,
        `$onCamChange`, `$onMicChange`, `$onDismiss`, `$onJoin`)
  }
}

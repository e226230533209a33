/*
 * Captures the group identity, member count, view model and the dismiss and open callbacks, so
 * that invoking it inside composition renders StartMeetingSheet with exactly these values.
 */
package com.ralvavik.school.features.groupmeeting.presentation

import androidx.compose.runtime.Composable

internal class GroupMeetingUiLambda7(
  private val `$chatGroupId`: Int,
  private val `$groupName`: String,
  private val `$memberCount`: Int,
  private val `$viewModel`: GroupMeetingViewModel,
  private val `$onDismiss`: () -> Unit,
  private val `$onOpen`: () -> Unit
) {
  @Composable
  public operator fun invoke() {
    StartMeetingSheet(`$chatGroupId`, `$groupName`, `$memberCount`, `$viewModel`, `$onDismiss`,
        `$onOpen`)
  }
}

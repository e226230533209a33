/*
 * Serves as a callback for a multiple-permission result. Whatever map of grants arrives, it calls
 * startMeetingSheetGo with the captured scope, state holders, view model, group identity and
 * callbacks.
 */
package com.ralvavik.school.features.groupmeeting.presentation

import androidx.compose.runtime.MutableState

import com.ralvavik.school.features.groupmeeting.domain.GmStart

import kotlinx.coroutines.CoroutineScope

internal class GroupMeetingUiLambda5(
  private val `$scope`: CoroutineScope,
  private val `$busy`: MutableState<Boolean>,
  private val `$error`: MutableState<GmStart.Error?>,
  private val `$viewModel`: GroupMeetingViewModel,
  private val `$chatGroupId`: Int,
  private val `$groupName`: String,
  private val `$onDismiss`: () -> Unit,
  private val `$onOpen`: () -> Unit,
  private val `$mic`: MutableState<Boolean>,
  private val `$cam`: MutableState<Boolean>
) : (Map<String, Boolean>) -> Unit {
  /**
   * The grant map is not read here, so the start goes ahead with the mic and cam holders as they
   * currently stand.
   */
  public override operator fun invoke(perms: Map<String, Boolean>) {
    startMeetingSheetGo(`$scope`, `$busy`, `$error`, `$viewModel`, `$chatGroupId`, `$groupName`,
        `$onDismiss`, `$onOpen`, `$mic`, `$cam`)
  }
}

/*
 * Builds the start-meeting sheet body from shared state. On each recomposition it reads the cam,
 * mic, busy and error holders and turns the error into a message. It then passes these values to
 * StartMeetingSheetContent. The toggle callbacks write straight into the cam and mic holders, and
 * the join callback is a StartMeetingPermissionsLambda that checks permissions before starting.
 */
package com.ralvavik.school.features.groupmeeting.presentation

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.ralvavik.school.features.groupmeeting.domain.GmStart
import com.ralvavik.school.localization.tr

import kotlinx.coroutines.CoroutineScope

internal class StartMeetingSheetBody(
  private val `$groupName`: String,
  private val `$memberCount`: Int,
  private val `$onDismiss`: () -> Unit,
  private val `$ctx`: Context,
  private val `$scope`: CoroutineScope,
  private val `$viewModel`: GroupMeetingViewModel,
  private val `$chatGroupId`: Int,
  private val `$onOpen`: () -> Unit,
  private val `$perms`: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
  private val `$cam`: MutableState<Boolean>,
  private val `$mic`: MutableState<Boolean>,
  private val `$busy`: MutableState<Boolean>,
  private val `$error`: MutableState<GmStart.Error?>
) {
  @Composable
  public operator fun invoke(sheetScope: ColumnScope) {
    val camOn: Boolean = `$cam`.value
    val micOn: Boolean = `$mic`.value
    val busyOn: Boolean = `$busy`.value
    // Server text wins; otherwise fall back to the localized message
    val errMsg: String? = `$error`.value?.let{ err -> err.text.takeUnless{ it.isNullOrBlank() } ?:
        tr(err.key, err.english) }
    // Remembered without keys, so the callback keeps the same identity across recompositions while
    // writing to the cam holder.
    val `onCamChange`: (Boolean) -> Unit = remember {
      {
        `$cam`.value = it
      }
    }
    // Same as the cam toggle: a stable, keyless remembered writer for the mic holder.
    val `onMicChange`: (Boolean) -> Unit = remember {
      {
        `$mic`.value = it
      }
    }
    // Rebuilt only when one of the listed keys changes; otherwise the same permission-checking
    // join callback is reused.
    val `onJoin`: () -> Unit = remember(`$ctx`, `$scope`, `$viewModel`, `$chatGroupId`, `$groupName`,
        `$onDismiss`, `$onOpen`, `$perms`) {
      StartMeetingPermissionsLambda(`$perms`, `$mic`, `$ctx`, `$cam`, `$scope`, `$busy`, `$error`,
          `$viewModel`, `$chatGroupId`, `$groupName`, `$onDismiss`, `$onOpen`)
    }
    StartMeetingSheetContent(`$groupName`, `$memberCount`, camOn, micOn, busyOn, errMsg,
        `onCamChange`, `onMicChange`, `$onDismiss`, `onJoin`)
  }
}

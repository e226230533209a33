/*
 * Handles the join tap. It lists the audio and camera runtime permissions still missing for the
 * media the user switched on. With none missing it calls startMeetingSheetGo directly. Otherwise
 * it launches a permission request, and the launcher's result callback takes over.
 */
package com.ralvavik.school.features.groupmeeting.presentation

import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

import com.ralvavik.school.features.groupmeeting.domain.GmStart

import kotlinx.coroutines.CoroutineScope

internal class StartMeetingPermissionsLambda(
  private val `$launcher`: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
  private val `$mic`: MutableState<Boolean>,
  private val `$context`: Context,
  private val `$cam`: MutableState<Boolean>,
  private val `$scope`: CoroutineScope,
  private val `$busy`: MutableState<Boolean>,
  private val `$error`: MutableState<GmStart.Error?>,
  private val `$viewModel`: GroupMeetingViewModel,
  private val `$chatGroupId`: Int,
  private val `$groupName`: String,
  private val `$onDismiss`: () -> Unit,
  private val `$onOpen`: () -> Unit
) : () -> Unit {
  public override operator fun invoke() {
    // Collect the runtime permissions still missing for the selected media
    val missing: List<String> = buildList {
      // A permission is checked only when its medium is on; with both off the list stays empty and
      // the start proceeds without any prompt.
      if(`$mic`.value) {
        if(ContextCompat.checkSelfPermission(`$context`, "android.permission.RECORD_AUDIO") !=
            PERMISSION_GRANTED) {
          add("android.permission.RECORD_AUDIO")
        }
      }
      if(`$cam`.value) {
        if(ContextCompat.checkSelfPermission(`$context`, "android.permission.CAMERA") !=
            PERMISSION_GRANTED) {
          add("android.permission.CAMERA")
        }
      }
    }
    if(missing.isEmpty()) {
      startMeetingSheetGo(`$scope`, `$busy`, `$error`, `$viewModel`, `$chatGroupId`, `$groupName`,
          `$onDismiss`, `$onOpen`, `$mic`, `$cam`)
    } else {
      // Only missing names are requested: for example, with mic on and granted but cam on and
      // denied, the array holds just CAMERA.
      `$launcher`.launch(missing.toTypedArray())
    }
  }
}

/*
 * Saves edited group info: uploads a new photo when one is given, then updates the group and
 * mirrors the result in state. The avatar URL comes from current state unless an upload succeeds.
 * Each outcome handled here clears saveInfoPending.
 */
package com.ralvavik.school.features.chatgroup.presentation

import android.net.Uri
import com.ralvavik.school.network.ApiResult
import kotlinx.coroutines.flow.update

internal suspend fun GroupRoomViewModel.saveGroupInfoBody(
    state: GroupRoomUiState,
    photo: Uri?,
    newName: String,
    description: String?,
) {
    var avatarUrl = state.groupAvatarUrl
    if (photo != null) {
        val up = repo.uploadMedia(photo)
        // A result that is neither Success nor Error keeps the old avatar URL and still goes on to
        // the update.
        if (up is ApiResult.Success) {
            avatarUrl = up.data
        } else if (up is ApiResult.Error) {
            // A failed upload returns early, so no group update is sent.
            _state.update { it.copy(saveInfoPending = false, saveInfoError = up.message) }
            return
        }
    }

    val res = repo.updateGroup(
        groupId = state.chatGroupId,
        requesterUserId = state.myUserId,
        name = newName,
        description = description,
        avatarUrl = avatarUrl,
    )
    when (res) {
        is ApiResult.Success -> {
            _state.update {
                it.copy(
                    showEditInfo = false,
                    saveInfoPending = false,
                    groupInfoNotice = GroupRoomNotice.GROUP_UPDATED,
                    groupTitle = newName,
                    // Descrição vazia fica nula no estado.
                    groupDescription = description?.trim()?.takeIf { desc -> desc.isNotEmpty() },
                    groupAvatarUrl = avatarUrl,
                )
            }
            // Also copies the new name into SelectedGroupHolder, which this state update does not
            // reach.
            SelectedGroupHolder.name = newName
        }
        is ApiResult.Error -> _state.update { it.copy(saveInfoPending = false, saveInfoError = res.message) }
        else -> _state.update { it.copy(saveInfoPending = false) }
    }
}

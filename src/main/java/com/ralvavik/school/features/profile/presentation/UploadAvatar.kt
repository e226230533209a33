package com.ralvavik.school.features.profile.presentation

import androidx.compose.runtime.MutableState

/**
 * Compress the picked image and upload it as the new avatar.
 *
 * Shows [uploadFailedMsg] through [toast] when the upload fails.
 */
internal suspend fun uploadAvatar(
    context: android.content.Context,
    uri: android.net.Uri,
    profileVm: ProfileViewModel,
    isUploading: MutableState<Boolean>,
    toast: (String) -> Unit,
    uploadFailedMsg: String,
) {
    // Set before compressing, so the flag covers both steps.
    isUploading.value = true
    val upload = compressImageForUpload(context, uri)
    if (upload != null) {
        val filename = "avatar_${System.currentTimeMillis()}.jpg"
        // Cleared only when the upload result arrives.
        profileVm.changeAvatar(upload, filename) { result ->
            isUploading.value = false
            result.onFailure {
                toast(uploadFailedMsg)
            }
        }
    } else {
        // A null compression result clears the flag without a toast.
        isUploading.value = false
    }
}

package com.ralvavik.school.features.chatcommon.presentation

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Dispatches an attachment kind to its launcher: the Photo Picker for images and videos,
 * plain callbacks for files and camera capture.
 */
class ChatPickers(
    private val images: (PickVisualMediaRequest) -> Unit,
    private val videos: (PickVisualMediaRequest) -> Unit,
    private val files: () -> Unit,
    private val camera: () -> Unit,
) {
    /**
     * The when has no else, so a new AttachKind case fails to compile until it is mapped here.
     */
    fun launch(kind: AttachKind) = when (kind) {
        // ImageOnly and VideoOnly restrict each picker to one media type.
        AttachKind.GALLERY -> images(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        AttachKind.VIDEO -> videos(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
        AttachKind.FILE -> files()
        AttachKind.CAMERA -> camera()
    }
}

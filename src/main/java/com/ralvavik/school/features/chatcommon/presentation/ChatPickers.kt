/*
 * Turns attachment kinds into launches of the platform's activity-result pickers and reports what
 * was picked back with its kind. rememberChatPickers registers four launchers during composition
 * and wraps them in a ChatPickers, whose launch sends each kind to one of them. The camera path
 * splits state across calls: its launch lambda stores the target URI in cameraUri before starting
 * capture, and the result callback reads it back.
 */
package com.ralvavik.school.features.chatcommon.presentation

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import java.io.File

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
     * As a when expression with no else branch, this compiles only while every AttachKind value
     * has a branch here.
     */
    fun launch(kind: AttachKind) = when (kind) {
        AttachKind.GALLERY -> images(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        AttachKind.VIDEO -> videos(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
        AttachKind.FILE -> files()
        AttachKind.CAMERA -> camera()
    }
}

/**
 * The room's pickers, each handing what was picked to [onMediaPicked] with its kind: several
 * images, one video, several files of any type, or one camera photo (written under the cache).
 */
@Composable
fun rememberChatPickers(onMediaPicked: (List<Uri>, AttachKind) -> Unit): ChatPickers {
    val context = LocalContext.current
    // The launchers keep their first callbacks, so they read the latest onMediaPicked through this
    // state.
    val picked by rememberUpdatedState(onMediaPicked)
    // Saved state keeps the pending photo URI while the camera app is in front, even if this
    // screen is recreated.
    val cameraUri = rememberSaveable { mutableStateOf<Uri?>(null) }
    val images = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        if (uris.isNotEmpty()) picked(uris, AttachKind.GALLERY)
    }
    val videos = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) picked(listOf(uri), AttachKind.VIDEO)
    }
    val files = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) picked(uris, AttachKind.FILE)
    }
    // TakePicture returns only a success flag, so the file's URI comes from cameraUri; a cancelled
    // capture reports nothing.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val uri = cameraUri.value
        if (ok && uri != null) picked(listOf(uri), AttachKind.CAMERA)
    }
    return remember(images, videos, files, camera) {
        // Each camera launch makes a new cache file named from the current time in milliseconds.
        ChatPickers(
            images = { images.launch(it) },
            videos = { videos.launch(it) },
            files = { files.launch(arrayOf("*/*")) },
            camera = {
                val photo = File(File(context.cacheDir, "camera").apply { mkdirs() }, "photo_${System.currentTimeMillis()}.jpg")
                val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", photo)
                cameraUri.value = uri
                camera.launch(uri)
            },
        )
    }
}

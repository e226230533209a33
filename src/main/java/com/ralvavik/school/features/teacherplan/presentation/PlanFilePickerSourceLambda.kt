/*
 * Routes each AddSource to exactly one of the four launchers it holds, so an instance can be
 * passed wherever an (AddSource) -> Unit is expected. Nothing is returned: the chosen URIs or the
 * capture outcome arrive through the launchers' own result callbacks, and the capture target stays
 * in the one-slot array the caller owns.
 */
package com.ralvavik.school.features.teacherplan.presentation

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

import java.io.File

/** Lance le picker correspondant à la source choisie : documents,
 *  galerie (sélection multiple si [maxSelection] >= 2) ou appareil
 *  photo. Pour la prise de vue, le fichier cible est retenu dans
 *  [pendingCameraFile][0] avant le lancement. */
class PlanFilePickerSourceLambda(
    private val maxSelection: Int,
    private val multiPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val singlePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val documentPicker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val context: Context,
    private val cachePrefix: String,
    private val pendingCameraFile: Array<File?>,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
) : (AddSource) -> Unit {
    override fun invoke(source: AddSource) {
        when (source) {
            // Only PDFs and images of any subtype are offered.
            AddSource.Files -> documentPicker.launch(arrayOf("application/pdf", "image/*"))
            AddSource.Gallery -> {
                val req = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                // A maxSelection of 1, 0 or below falls to the single picker; 2 or more uses the
                // multi one.
                if (maxSelection >= 2) multiPicker.launch(req) else singlePicker.launch(req)
            }
            // Any exception, such as getUriForFile rejecting a path the provider does not cover,
            // is swallowed and no camera opens, though the slot may already hold the file.
            AddSource.Scan -> runCatching {
                val dir = java.io.File(context.cacheDir, "${cachePrefix}_scan").apply { mkdirs() }
                val file = java.io.File(dir, "scan_${System.currentTimeMillis()}.jpg")
                pendingCameraFile[0] = file
                val uri = androidx.core.content.FileProvider.getUriForFile(
                    context, context.packageName + ".fileprovider", file,
                )
                cameraLauncher.launch(uri)
            }
        }
    }
}

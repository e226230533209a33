package com.ralvavik.school.features.teacherplan.presentation

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File

/** Copie chaque URI dans un dossier de cache par fichier (donc aucune
 *  collision d'un pick à l'autre) et remet les fichiers ainsi nommés
 *  à la valeur courante de [deliver]. Les URI qui ne peuvent pas être
 *  ouverts sont ignorés silencieusement. */
suspend fun cacheAndDeliverPickedFiles(
    uris: List<Uri>,
    context: Context,
    cachePrefix: String,
    deliver: MutableState<(List<File>) -> Unit>,
) {
    val files = withContext(Dispatchers.IO) {
        // A failing URI is dropped; the others keep their order. Empty input delivers an empty
        // list.
        uris.mapNotNull { uri ->
            runCatching {
                // Le vrai nom déclaré par le picker ; horodatage si le
                // picker ne le déclare pas.
                val name = context.contentResolver.query(uri, null, null, null, null)?.use { cur ->
                    val i = cur.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // An empty cursor or missing column falls back to the timestamp name.
                    if (i >= 0 && cur.moveToFirst()) cur.getString(i) else null
                } ?: "${cachePrefix}_${System.currentTimeMillis()}.jpg"
                // Un dossier par fichier : le nom d'origine survit
                // intact sans collision entre deux fichiers.
                val dir = java.io.File(context.cacheDir, "${cachePrefix}_${System.nanoTime()}")
                    .apply { mkdirs() }
                // Seul le dernier segment du nom est gardé, pour rester dans le dossier.
                val file = java.io.File(dir, java.io.File(name).name)
                // A null stream copies nothing, so the file is dropped below.
                context.contentResolver.openInputStream(uri)?.use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }
                // Missing or zero-byte files are excluded.
                file.takeIf { it.exists() && it.length() > 0L }
            }.getOrNull()
        }
    }
    // Runs back on the caller's dispatcher and uses the callback current at delivery time.
    deliver.value(files)
}

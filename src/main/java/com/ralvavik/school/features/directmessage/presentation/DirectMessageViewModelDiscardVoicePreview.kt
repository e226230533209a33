package com.ralvavik.school.features.directmessage.presentation

import java.io.File
import kotlin.io.nameWithoutExtension

fun discardVoicePreview(preview: DmVoicePreview) {
    // runCatching keeps a failed delete from skipping the trimmed copy's removal.
    runCatching { preview.file.delete() }
    // Also remove the trimmed copy stored next to the recording.
    runCatching { File(preview.file.parentFile, preview.file.nameWithoutExtension + "_trim.m4a").delete() }
}

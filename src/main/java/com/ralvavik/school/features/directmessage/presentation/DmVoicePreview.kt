package com.ralvavik.school.features.directmessage.presentation

import java.io.File

/**
 * Aperçu d'un message vocal DM : fichier audio et durée.
 */
data class DmVoicePreview(val file: File, val durationMs: Int)

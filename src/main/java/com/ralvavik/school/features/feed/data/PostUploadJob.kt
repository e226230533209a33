package com.ralvavik.school.features.feed.data

import android.net.Uri

/** Travail d'envoi en cours. */
data class PostUploadJob(
    val id: Long,
    val caption: String?,
    val mediaUri: Uri?,
    val mediaCount: Int,
    val stage: PostStage,
    /** Progression, en pourcentage. */
    val percent: Int,
    val error: String?,
    val done: Boolean,
)

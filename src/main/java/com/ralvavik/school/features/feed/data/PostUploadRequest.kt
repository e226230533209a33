package com.ralvavik.school.features.feed.data

import android.net.Uri
import com.ralvavik.school.features.feed.domain.model.PollSpec

/** Paramètres d'un post à envoyer. */
data class PostUploadRequest(
    val authorUserId: Int,
    val schoolId: Int,
    val caption: String,
    val postScope: String,
    val familyVisibility: String? = null,
    val audienceClassGroupIds: List<Int>? = null,
    val mediaUris: List<Uri> = emptyList(),
    val mentionedUserIds: List<Int> = emptyList(),
    val poll: PollSpec? = null,
)

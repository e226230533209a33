package com.ralvavik.school.features.headfiles.presentation

import com.ralvavik.school.features.headfiles.data.remote.dto.HeadPostDto
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadSeenList

/** Estado del modal con la lista de quién vio una publicación. */
data class HeadSeenSheet(
    val post: HeadPostDto,
    val loading: Boolean,
    val list: HeadSeenList?,
    val failed: Boolean,
)

package com.ralvavik.school.features.feed.presentation

/**
 * One resolved display item; `thumb`, `medium` and `blurHash` are optional.
 */
internal data class SlideItem(
    val url: String,
    val isVideo: Boolean,
    val thumb: String?,
    val medium: String?,
    val blurHash: String?,
)

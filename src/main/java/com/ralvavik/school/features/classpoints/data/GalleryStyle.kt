/*
 * Immutable value pairing a style id and image URL with an optional name.
 */
package com.ralvavik.school.features.classpoints.data

data class GalleryStyle(
    val styleId: String,
    val name: String?,
    val imageUrl: String,
)

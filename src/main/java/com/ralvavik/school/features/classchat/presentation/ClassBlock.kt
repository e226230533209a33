/*
 * Groups ClassRoom entries under one class group id and title.
 */
package com.ralvavik.school.features.classchat.presentation

internal data class ClassBlock(
    val classGroupId: Int,
    val title: String,
    val rooms: List<ClassRoom>,
)

/*
 * Skill record with an id, a name, an optional icon and colour, a point value and a positive flag.
 */
package com.ralvavik.school.features.classpoints.domain

data class Skill(
    val id: Int,
    val name: String,
    val icon: String?,
    val color: String?,
    val points: Int,
    val positive: Boolean,
)

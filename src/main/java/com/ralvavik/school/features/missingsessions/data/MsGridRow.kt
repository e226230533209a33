/*
 * Serializable row with a required key; absent fields decode to null or an empty cell list.
 */
package com.ralvavik.school.features.missingsessions.data

import kotlinx.serialization.Serializable

@Serializable
data class MsGridRow(
    val key: String,
    val classGroupId: Int? = null,
    val date: String? = null,
    val cells: List<MsCell> = emptyList(),
)

/*
 * Holds one mark to save for a student, semester and column, with the mark kept as raw JSON.
 */
package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

@Serializable
data class MarkSaveItem(
    val studentId: Int, val semester: Int, val column: Int, val mark: JsonElement
) {
    /**
     * Overload for primitive marks; it only upcasts and delegates.
     */
    constructor(studentId: Int, semester: Int, column: Int, mark: JsonPrimitive)
        : this(studentId, semester, column, mark as JsonElement)
}

/*
 * Holds the filter settings for a missing-sessions lookup, serializable with
 * kotlinx.serialization, and flattens them into string key-value pairs through query(), whose keys
 * match the property names.
 */
package com.ralvavik.school.features.missingsessions.data

import kotlinx.serialization.Serializable

@Serializable
data class MsFilters(
    val from: String,
    val to: String,
    val departmentId: Int? = null,
    val teacherId: Int? = null,
    val leaveOut: Boolean = true,
    val holidaysOut: Boolean = true,
    val showWaiting: Boolean = true,
    val showRefused: Boolean = true,
    val officeAsMissing: Boolean = false,
    val minMissing: Int = 1,
) {
    // Optional ids are only sent when set; every other filter is always sent.
    fun query(): Map<String, String> = buildMap {
        // The from and to strings pass through unchanged, with no check on their format or order.
        put("from", from)
        put("to", to)
        departmentId?.let { put("departmentId", it.toString()) }
        teacherId?.let { put("teacherId", it.toString()) }
        // Booleans become the text true or false.
        put("leaveOut", leaveOut.toString())
        put("holidaysOut", holidaysOut.toString())
        put("showWaiting", showWaiting.toString())
        put("showRefused", showRefused.toString())
        put("officeAsMissing", officeAsMissing.toString())
        put("minMissing", minMissing.toString())
    }
}

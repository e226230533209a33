/*
 * Identifies one class by id and name, with an optional count and department name.
 */
package com.ralvavik.school.features.chatbroadcast.data

data class BroadcastClass(
    val id: Int,
    val name: String,
    val count: Int?,
    val departmentName: String?,
)

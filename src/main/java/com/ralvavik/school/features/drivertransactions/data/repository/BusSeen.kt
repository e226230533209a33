/*
 * Holds one student's sighting record: identity, optional class and image, optional first and last
 * strings, a count, a parent flag and device details.
 */
package com.ralvavik.school.features.drivertransactions.data.repository

data class BusSeen(
    val studentId: Int,
    val name: String,
    val className: String?,
    val image: String?,
    val first: String?,
    val last: String?,
    val times: Int,
    val byParent: Boolean,
    val device: SeenDevice?,
    val deviceModel: String?,
    val deviceCount: Int,
)

/*
 * Decodable class-group summary with counts; every field has a default, so absent keys decode as
 * zero or null.
 */
package com.ralvavik.school.features.mentorreports.data

import kotlinx.serialization.Serializable

@Serializable
data class MrClassDto(
    val classGroupId: Int = 0,
    val className: String? = null,
    val groupName: String? = null,
    val departmentId: Int = 0,
    val departmentName: String? = null,
    val myRole: String? = null,
    val students: Int = 0,
    val subjects: Int = 0,
    val reportedSubjects: Int = 0,
    val reports: Int = 0,
    val lastSentAt: String? = null,
) {
    /**
     * Null parts are skipped: className "7" with groupName "B" gives "7 B", and "7" alone gives
     * "7".
     */
    val title: String get() = listOfNotNull(className, groupName).joinToString(" ").trim()
}

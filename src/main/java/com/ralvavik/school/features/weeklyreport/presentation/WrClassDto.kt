/*
 * Holds one class group's weekly report state: names, report id, send time, student count and sent
 * flag.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any field.
 */
@Serializable
data class WrClassDto(
    val classGroupId: Int = 0,
    val className: String? = null,
    val groupName: String? = null,
    val subjectName: String? = null,
    val reportId: Int? = null,
    val sentAt: String? = null,
    val studentCount: Int = 0,
    val sent: Boolean = false
)

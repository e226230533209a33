/*
 * Serializable record with a default on every field, so absent keys decode as zero, an empty
 * month, a "pending" status or null.
 */
package com.ralvavik.school.features.mysalary.data

import kotlinx.serialization.Serializable

@Serializable
data class MySalaryConfirmDto(
    val id: Int = 0,
    val month: String = "",
    val reportNumber: Int = 0,
    val amount: Double = 0.0,
    val status: String = "pending",
    val reason: String? = null,
    val sentAt: String? = null,
    val answeredAt: String? = null,
)

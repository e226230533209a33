/*
 * Holds a numeric level with optional en, ar and ku strings, each taking its default when absent.
 */
package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReportLevelDto(
    val value: Int = 0,
    val en: String? = null,
    val ar: String? = null,
    val ku: String? = null,
)

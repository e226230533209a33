/*
 * Holds two serializable counts, marked and unread, and either one decodes as zero when missing
 * from the input.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class InboxReadAllDto(
    val marked: Int = 0,
    val unread: Int = 0,
)

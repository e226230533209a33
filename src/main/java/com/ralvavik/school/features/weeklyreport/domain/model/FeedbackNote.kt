/*
 * Holds one feedback note's id, key, category, text and sort order.
 */
package com.ralvavik.school.features.weeklyreport.domain.model

data class FeedbackNote(
    val id: Int,
    val key: String,
    val category: String,
    val text: String,
    val sortOrder: Int,
)

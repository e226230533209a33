/*
 * Models one receipt as a serializable value, linking a student and class to a cash box by id and
 * name.
 */
package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so keys missing from the input decode to null or zero instead of
 * failing.
 */
@Serializable
data class PrMineReceiptDto(
    val id: Long = 0,
    val number: String? = null,
    val time: String? = null,
    val studentName: String? = null,
    val className: String? = null,
    val net: Double = 0.0,
    val cashBoxId: Int = 0,
    val cashBoxName: String? = null,
)

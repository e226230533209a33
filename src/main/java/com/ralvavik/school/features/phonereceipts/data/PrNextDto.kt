package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

/** الرقم التالي والمبلغ المتبقي وتاريخ الاستحقاق. */
@Serializable data class PrNextDto(
    val number: Int = 0,
    val left: Double = 0.0,
    val dueDate: String? = null,
)

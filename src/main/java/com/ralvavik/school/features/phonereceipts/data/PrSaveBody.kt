package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

/** طلب حفظ سند. */
@Serializable data class PrSaveBody(
    val clientUuid: String,
    val studentId: Int,
    val amount: Double,
    val discount: Double = 0.0,
    val transactionType: String,
    val installmentNumber: Int? = null,
    val receiver: String? = null,
    val notes: String? = null,
    val cashBoxId: Int,
    val deviceId: String? = null,
    val appVersion: String? = null,
)

/*
 * Serializable body carrying an id, a confirm flag and an optional reason, null by default.
 */
package com.ralvavik.school.features.mysalary.data

import kotlinx.serialization.Serializable

@Serializable
data class MySalaryConfirmBody(
    val id: Int,
    val confirm: Boolean,
    val reason: String? = null,
)

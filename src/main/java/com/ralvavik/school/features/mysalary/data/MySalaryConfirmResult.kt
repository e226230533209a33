/*
 * Holds the nullable status string carried under `data` in the confirm envelope.
 */
package com.ralvavik.school.features.mysalary.data

import kotlinx.serialization.Serializable

/**
 * The null default lets a response without `status` still decode.
 */
@Serializable
data class MySalaryConfirmResult(
    val status: String? = null,
)

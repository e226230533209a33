package com.ralvavik.school.features.studentexcuse.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Bulk-approve request body.
 *
 * @param ids Ids targeted by the approve-all action. Required on the wire.
 */
@Serializable
data class ApproveAllBody(
    val ids: List<Int>,
)

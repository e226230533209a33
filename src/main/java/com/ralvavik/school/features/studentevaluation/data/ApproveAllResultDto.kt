/*
 * Holds approved and unread counts; any field absent when decoding becomes zero.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class ApproveAllResultDto(val approved: Int = 0, val unread: Int = 0)

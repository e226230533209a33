/*
 * Serializable request body holding the student IDs sent to assign and unassign.
 */
package com.ralvavik.school.features.busassignment.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AssignRequestDto(val studentIds: List<Int>)

/*
 * Serializable body that carries only a user id, through kotlinx.serialization.
 */
package com.ralvavik.school.features.groupmeeting.data

import kotlinx.serialization.Serializable

@Serializable data class GmUserBody(val userId: Int)

/*
 * Holds a teacher reference decoded by kotlinx.serialization; absent fields take their defaults.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

@Serializable
data class BtTeacherRefDto(val userId: Int = 0, val name: String? = null, val photoUrl: String? = null)

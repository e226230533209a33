/*
 * Serializable request listing school IDs, with an optional note that defaults to null.
 */
package com.ralvavik.school.features.schoolaccess.data

import kotlinx.serialization.Serializable

@Serializable
data class SetAccessRequestDto(val schoolIds: List<Int>, val note: String? = null)

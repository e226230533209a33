/*
 * Serializable one-field payload carrying an active flag via kotlinx.serialization.
 */
package com.ralvavik.school.features.drivers.data

import kotlinx.serialization.Serializable

@Serializable data class SetActiveDto(val active: Boolean)

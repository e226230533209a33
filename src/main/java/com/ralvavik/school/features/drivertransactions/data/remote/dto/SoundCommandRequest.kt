/*
 * Serializable request body pairing a list of driver ids with the one sound name sent to all of
 * them.
 */
package com.ralvavik.school.features.drivertransactions.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SoundCommandRequest(val driverIds: List<Int>, val sound: String)

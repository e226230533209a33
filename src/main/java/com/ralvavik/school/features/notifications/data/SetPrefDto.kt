package com.ralvavik.school.features.notifications.data

import kotlinx.serialization.Serializable

/** Body of the preferences POST: mutes or unmutes one scope. */
@Serializable data class SetPrefDto(val scope: String, val isMuted: Boolean)

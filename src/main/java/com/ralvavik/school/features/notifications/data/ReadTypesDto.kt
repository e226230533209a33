package com.ralvavik.school.features.notifications.data

import kotlinx.serialization.Serializable

/** Body of read-types: the notification types to mark read. */
@Serializable data class ReadTypesDto(val types: List<String>)

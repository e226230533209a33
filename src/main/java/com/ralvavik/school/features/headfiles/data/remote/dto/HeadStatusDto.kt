/*
 * Holds status fields; with no @Serializable and no defaults, each of its six values must be
 * passed when it is built.
 */
package com.ralvavik.school.features.headfiles.data.remote.dto

data class HeadStatusDto(
    val mode: String?,
    val isReceiver: Boolean,
    val isDepartmentHead: Boolean,
    val unread: Int?,
    val goesTo: Int?,
    val goesToText: String?,
)

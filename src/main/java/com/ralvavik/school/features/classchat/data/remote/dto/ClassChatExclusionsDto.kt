/*
 * Bundles excluded entries, suggested ids and two flags; missing JSON keys decode to false or
 * empty lists.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ClassChatExclusionsDto(
    val canManage: Boolean = false,
    val isReligionSubject: Boolean = false,
    val excluded: List<ClassChatExcludedDto> = emptyList(),
    val suggested: List<Int> = emptyList()
)

/*
 * Immutable data holder for chat exclusions: two flags, an id-keyed map and an id set.
 */
package com.ralvavik.school.features.classchat.domain.model

data class ClassChatExclusions(
    val canManage: Boolean,
    val isReligionSubject: Boolean,
    val excluded: Map<Int, String>,
    val suggested: Set<Int>
)

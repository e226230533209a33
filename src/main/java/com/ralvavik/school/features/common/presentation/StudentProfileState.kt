/*
 * Profile load state for one student: id defaulting to 0, nullable profile and error, loading flag
 * initially off.
 */
package com.ralvavik.school.features.common.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatMemberProfile

data class StudentProfileState(
    /** The student this state belongs to. */
    val studentId: Int = 0,
    val profile: ClassChatMemberProfile? = null,
    val loading: Boolean = false,
    val error: String? = null,
)

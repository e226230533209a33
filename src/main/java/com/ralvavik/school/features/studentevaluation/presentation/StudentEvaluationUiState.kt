/*
 * Holds one immutable snapshot of the student evaluation screen: class and subject lists with
 * their loading and error flags, the chosen class and its editable rows, the filter and open
 * notes, save progress, and separate profile and history lookups that each carry their own loading
 * and error fields.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.features.classchat.domain.model.ClassChatMemberProfile
import com.ralvavik.school.features.studentevaluation.data.EvClassDto
import com.ralvavik.school.features.studentevaluation.data.EvSubjectDto
import com.ralvavik.school.features.studentevaluation.data.InboxItemDto

data class StudentEvaluationUiState(
    val year: String?,
    val loadingClasses: Boolean,
    val classesError: String?,
    val classes: List<EvClassDto>,
    val subjects: List<EvSubjectDto>,
    val term: Int?,
    val subjectsByStudent: Map<Int, Set<Int>>,
    val statusByStudent: Map<Int, String>,
    val current: EvClassDto?,
    val loadingStudents: Boolean,
    val studentsError: String?,
    val canEdit: Boolean,
    val rows: List<EvRow>,
    val filter: EvFilter,
    val openNotes: Set<Int>,
    val saving: Boolean,
    val savedCount: Int?,
    val saveError: String?,
    val profileFor: ClassChatMember?,
    val profileStudentId: Int,
    val profile: ClassChatMemberProfile?,
    val profileLoading: Boolean,
    val profileError: String?,
    val historyFor: EvRow?,
    val history: List<InboxItemDto>,
    val historyLoading: Boolean,
    val historyError: String?,
) {
    /**
     * Counted again from rows on every read instead of being stored, so it stays correct after
     * each copy(); for example, three rows with two marked dirty give 2.
     */
    val dirtyCount: Int get() = rows.count { it.dirty }
}

/*
 * Wraps each StudentEvaluationApi call in a suspend method that checks the response envelope's
 * success flag and either throws IllegalStateException with the server message (or a fixed
 * fallback) or unwraps the payload. A null payload list becomes an empty list. General and
 * subject-specific loaders share the Students result, and only the subject loader fills its term.
 * Saving returns saved ids keyed by student, and profile loading also passes the image URL through
 * resolveImageUrl. No state is kept between calls.
 */
package com.ralvavik.school.features.studentevaluation.data

import com.ralvavik.school.features.classchat.domain.model.ClassChatMemberProfile
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import javax.inject.Inject

class StudentEvaluationRepository @Inject constructor(private val api: StudentEvaluationApi) {

    /**
     * Term stays null for the general list in students() and is read from the envelope in
     * subjectStudents().
     */
    data class Students(
        val year: String?,
        val canEdit: Boolean,
        val rows: List<EvStudentDto>,
        val term: Int?,
    )

    suspend fun classes(): Pair<String?, List<EvClassDto>> {
        val envelope = api.classes()
        if (!envelope.success) throw IllegalStateException(envelope.message ?: "Server rejected request")
        /**
         * The year can be null even on success, so callers get it as a nullable first element
         * beside the class list.
         */
        return Pair(envelope.year, envelope.data ?: emptyList())
    }

    suspend fun students(section: Int): Students {
        val envelope = api.list(section)
        if (!envelope.success) throw IllegalStateException(envelope.message ?: "Server rejected request")
        return Students(envelope.year, envelope.canEdit, envelope.data ?: emptyList(), null)
    }

    data class SubjectClasses(
        val year: String?,
        val term: Int?,
        val rows: List<EvClassDto>,
    )

    suspend fun subjectClasses(): SubjectClasses {
        val envelope = api.subjectClasses()
        if (!envelope.success) throw IllegalStateException(envelope.message ?: "Server rejected request")
        return SubjectClasses(envelope.year, envelope.term, envelope.data ?: emptyList())
    }

    suspend fun subjectStudents(section: Int, subject: Int): Students {
        val envelope = api.subjectList(section, subject)
        if (!envelope.success) throw IllegalStateException(envelope.message ?: "Server rejected request")
        return Students(envelope.year, envelope.canEdit, envelope.data ?: emptyList(), envelope.term)
    }

    suspend fun subjectSummary(section: Int): List<SevSummaryDto> {
        val envelope = api.subjectSummary(section)
        if (!envelope.success) throw IllegalStateException(envelope.message ?: "Server rejected request")
        return envelope.data ?: emptyList()
    }

    suspend fun subjectHistory(section: Int, subject: Int): List<EvHistoryDto> {
        val envelope = api.subjectHistory(section, subject)
        if (!envelope.success) throw IllegalStateException(envelope.message ?: "Server rejected request")
        return envelope.data ?: emptyList()
    }

    // A subject id selects the subject endpoint; otherwise the general evaluation batch is saved.
    suspend fun saveBatch(
        evaluationDate: String,
        subjectId: Int?,
        entries: List<EvSaveRequest>,
    ): Map<Int, Int> {
        val envelope = if (subjectId != null) {
            api.subjectSaveBatch(SevBatchRequest(subjectId, evaluationDate, entries))
        } else {
            api.saveBatch(EvBatchRequest(evaluationDate, entries))
        }
        if (!envelope.success) throw IllegalStateException(envelope.message ?: "Server rejected request")
        val rows = envelope.data ?: emptyList()
        // Maps each returned studentId to its saved row id. If two rows share a studentId, the
        // later one wins, so rows (5, 10) and (5, 11) give {5=11}.
        return rows.associate { it.studentId to it.id }
    }

    suspend fun history(studentId: Int): List<EvHistoryDto> {
        val envelope = api.history(studentId)
        if (!envelope.success) throw IllegalStateException(envelope.message ?: "Server rejected request")
        return envelope.data ?: emptyList()
    }

    suspend fun profile(studentId: Int): ClassChatMemberProfile {
        val envelope = api.profile(studentId)
        val p = envelope.data
        // Unlike the list loaders, a successful envelope with no data is also treated as a failure
        // here.
        if (!envelope.success || p == null) {
            throw IllegalStateException(envelope.message ?: "Failed to load profile")
        }
        // copy keeps every other profile field and swaps in only the resolved image URL.
        return p.copy(imageUrl = resolveImageUrl(p.imageUrl))
    }
}

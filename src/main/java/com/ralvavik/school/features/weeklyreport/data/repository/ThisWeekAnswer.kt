/*
 * Models a weekly report answer as exactly one of three cases: Sent with report details, NotYet,
 * or Unknown.
 */
package com.ralvavik.school.features.weeklyreport.data.repository

sealed interface ThisWeekAnswer {

    data class Sent(
        val teacherComment: String?,
        val reportId: Int,
        /** Whether the sent report may still be edited. */
        val canEdit: Boolean,
    ) : ThisWeekAnswer {
        override fun toString(): String =
            "Sent(reportId=$reportId, teacherComment=$teacherComment, canEdit=$canEdit)"

        /**
         * Hashes the same three fields that the generated equals compares, with a null comment
         * counted as 0, so equal Sent values always share a hash.
         */
        override fun hashCode(): Int =
            (reportId.hashCode() * 31 + (teacherComment?.hashCode() ?: 0)) * 31 + canEdit.hashCode()
    }

    data object NotYet : ThisWeekAnswer
    data object Unknown : ThisWeekAnswer
}

package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

/**
 * A class this user can reach. Rows that carry a [subjectId] are subject rows (see [isSubject]).
 */
@Serializable
data class EvClassDto(
    val classGroupId: Int = 0,
    val className: String? = null,
    val groupName: String? = null,
    val departmentId: Int = 0,
    val departmentName: String? = null,
    val schoolId: Int = 0,
    val myRole: String? = null,
    val canEdit: Boolean = false,
    val students: Int = 0,
    val evaluated: Int = 0,
    // Present only on subject rows.
    val subjectId: Int? = null,
    val subjectName: String? = null,
    val term: Int? = null,
) {
    /**
     * Null parts are dropped and the result is trimmed, so className "5" with groupName "B" gives
     * "5 B", and both null give "".
     */
    val title: String get() = listOfNotNull(className, groupName).joinToString(" ").trim()
    /**
     * Only subjectId decides this; subjectName and term are not checked.
     */
    val isSubject: Boolean get() = subjectId != null
}

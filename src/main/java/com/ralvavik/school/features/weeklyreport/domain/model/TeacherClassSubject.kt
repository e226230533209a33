/*
 * Pairs a class group id and a subject id with optional names, and builds a display label from
 * whichever of those names are non-blank.
 */
package com.ralvavik.school.features.weeklyreport.domain.model

data class TeacherClassSubject(
    val classGroupId: Int,
    val subjectId: Int,
    val className: String?,
    val groupName: String?,
    val subjectName: String?,
) {
    /** "Class Group · Subject", falling back to the ids when no names are set. */
    val label: String
        get() {
            val main = listOfNotNull(className, groupName).filter { it.isNotBlank() }.joinToString(" ")
            val sub = subjectName?.ifBlank { null } ?: ""
            // Example: className "7B", a blank groupName and a null subjectName give "7B"; all
            // names blank or null, with ids 3 and 5, give "#3 / #5".
            return when {
                main.isBlank() && sub.isBlank() -> "#$classGroupId / #$subjectId"
                main.isBlank() -> sub
                sub.isBlank() -> main
                else -> "$main · $sub"
            }
        }
}

package com.ralvavik.school.features.subjects.presentation

/**
 * Both lookups return TeacherAssignmentRow, so teacher and student schedules share one row shape.
 */
interface SubjectRepository {
    /**
     * Returns the assignment rows for the given teacher (employee).
     */
    suspend fun getAssignmentsByEmployee(employeeId: Int): List<TeacherAssignmentRow>

    /**
     * Returns the assignment rows visible to [studentId].
     */
    suspend fun getAssignmentsByStudent(studentId: Int): List<TeacherAssignmentRow>
}

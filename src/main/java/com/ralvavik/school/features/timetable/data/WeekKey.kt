/*
 * Maps each week-grid subject to a string key whose kind prefix keeps equal ids of different kinds
 * apart.
 */
package com.ralvavik.school.features.timetable.data

// Cache key for a week grid.
sealed class WeekKey(val cacheKey: String) {
    data class Teacher(val employeeId: Int) : WeekKey("teacher:$employeeId")
    data class ClassGroup(val classGroupId: Int) : WeekKey("class:$classGroupId")
    data class Student(val studentId: Int) : WeekKey("student:$studentId")
    data object My : WeekKey("my")
}

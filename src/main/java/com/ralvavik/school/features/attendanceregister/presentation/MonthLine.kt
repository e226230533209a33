/*
 * Holds one row of labelled cells with absent, excused and marked counts.
 */
package com.ralvavik.school.features.attendanceregister.presentation

private class MonthLine(
    val cells: List<Pair<String, Char>>,
    val absent: Int,
    val excused: Int,
    val marked: Int,
)

/*
 * Gives null for every index, after reading items[index] so an index outside the list throws.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import com.ralvavik.school.features.teacherclasssummary.domain.model.TeacherSummary

@Suppress("FunctionName")
internal class TeacherSummaryItemContentType(
    private val items: List<TeacherSummary>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

package com.ralvavik.school.features.teacherclasssummary.presentation

import com.ralvavik.school.features.teacherclasssummary.domain.model.TeacherSummary

/** Clé d'un élément de la liste, calculée à partir de son index et de l'élément. */
@Suppress("FunctionName")
internal class TeacherSummaryItemKey(
    private val key: (Int, TeacherSummary) -> Any,
    private val items: List<TeacherSummary>,
) : (Int) -> Any {
    /**
     * The key function receives both index and item. An index outside the list throws.
     */
    override fun invoke(index: Int) = key(index, items[index])
}

/*
 * Turns a per-item key lambda into the index-based form a lazy list takes, using the same item
 * list.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import com.ralvavik.school.features.weeklyreportmanager.domain.model.ClassReportStatus

internal class TeacherDetailSheetItemsKey(
    private val key: (ClassReportStatus) -> Any?,
    private val items: List<ClassReportStatus>,
) : Function1<Int, Any?> {
    /**
     * For index 2 this returns key(items[2]).
     */
    override operator fun invoke(index: Int): Any? = key(items[index])
}

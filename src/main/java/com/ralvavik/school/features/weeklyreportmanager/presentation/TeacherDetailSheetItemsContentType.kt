/*
 * Turns a per-item content type lambda into the index-based form a lazy list takes, using the same
 * item list.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import com.ralvavik.school.features.weeklyreportmanager.domain.model.ClassReportStatus

internal class TeacherDetailSheetItemsContentType(
    private val contentType: (ClassReportStatus) -> Any?,
    private val items: List<ClassReportStatus>,
) : Function1<Int, Any?> {
    /**
     * For index 2 this returns contentType(items[2]).
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}

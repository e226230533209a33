package com.ralvavik.school.features.weeklyreportmanager.presentation

import com.ralvavik.school.features.weeklyreportmanager.domain.model.ClassReportStatus

/** Varsayilan `{ null }` lambda'si: her oge icin null dondurur. */
internal object TeacherDetailSheetItemsNoKey : (ClassReportStatus) -> Any? {
    /**
     * Ignores the item, so every row gets the same null result.
     */
    override operator fun invoke(item: ClassReportStatus): Any? = null
}

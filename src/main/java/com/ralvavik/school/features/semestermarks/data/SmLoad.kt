/*
 * Outcome of loading a marks table: no table to show, a loaded table, or a failure message.
 */
package com.ralvavik.school.features.semestermarks.data

import com.ralvavik.school.features.semestermarks.domain.SmTable

/** حالة تحميل الجدول المبدئية للشاشة. */
sealed interface SmLoad {
    data object None : SmLoad
    data class Ok(val table: SmTable) : SmLoad
    data class Failed(val message: String?) : SmLoad
}

/*
 * Lets one thread list mix date separators with inbox items, so both kinds can be shown in a
 * single sequence.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import com.ralvavik.school.features.studentevaluation.data.InboxItemDto
import java.time.LocalDate

sealed interface ThreadEntry {
    data class Separator(val date: LocalDate) : ThreadEntry
    data class Item(val item: InboxItemDto) : ThreadEntry
}

package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.mysalary.data.SalaryMonth
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionWeek
import java.time.LocalDate

/**
 * Scrolls the week list to the requested week and clears the request.
 * The index follows the list's order: an optional month header per group,
 * then the group's weeks, after [itemsAboveWeeks] leading items.
 */
internal suspend fun scrollToSelectedWeek(
    groups: List<Pair<SalaryMonth?, List<SessionWeek>>>,
    itemsAboveWeeks: Int,
    listState: LazyListState,
    scrollTo: MutableState<LocalDate?>,
) {
    // Mirrors the list order. For groups (m1,[w1,w2]) and (null,[w3]) this gives [m1, w1.start,
    // w2.start, w3.start].
    val index = groups
        .flatMap { (month, weeks) ->
            listOfNotNull(month) + weeks.map { it.start as Any }
        }
        .indexOfFirst { it is LocalDate && it == scrollTo.value }
    // itemsAboveWeeks must count every row placed before the first group. With two such rows, w3
    // above is item 5.
    if (index >= 0) listState.animateScrollToItem(itemsAboveWeeks + index)
    // Cleared even when no week matched, so a missing week is not retried.
    scrollTo.value = null
}

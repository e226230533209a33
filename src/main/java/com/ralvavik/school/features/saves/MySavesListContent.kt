package com.ralvavik.school.features.saves

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.ralvavik.school.core.savediary.MySaves.Counts
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * The scrolling save list: a status card, an empty card when there is nothing
 * to show, then a header and a group of rows for each day.
 */
internal fun LazyListScope.mySavesListContent(
    saves: List<SaveRow>,
    basis: Counts,
    fmtAt: Long,
    t: ExtendedColors,
    expanded: MutableState<Set<Long>>,
    retriedHidden: MutableState<Boolean>,
    layoutMode: Int
) {
    item(key = "status") {
        MySavesStatusCard(
            basis = basis,
            saves = saves,
            fmtAt = fmtAt,
            t = t,
            expanded = expanded
        )
    }

    // While retriedHidden is true the empty card stays hidden even with no saves. The status card
    // is always added.
    if (saves.isEmpty() && !retriedHidden.value) {
        item(key = "empty") {
            MySavesEmptyCard(t)
        }
    }

    // Rows are grouped by the day part (first 10 characters) of their timestamp.
    val groups: LinkedHashMap<String, MutableList<SaveRow>> = linkedMapOf()
    // The LinkedHashMap keeps days in first-seen order, and rows for one day need not be adjacent
    // in saves. A timestamp shorter than 10 characters is used whole as its key.
    for (row in saves) {
        val day = row.at.take(10)
        groups.getOrPut(day) { ArrayList() }.add(row)
    }
    for ((day, rows) in groups) {
        // The h and g prefixes keep each day's header and group keys distinct. Day keys are
        // already unique as map keys.
        item(key = "h$day") {
            MySavesDayHeader(t = t, day = day)
        }
        item(key = "g$day") {
            MySavesDayGroup(fmtAt = fmtAt, rows = rows, t = t, layoutMode = layoutMode)
        }
    }
}

/*
 * Builds the rows of a lazy list of logged problems: a status row, an empty-state row when the
 * list is empty, then one header and one grouped row per day, and an actions row when the list has
 * entries. Each problem's day label is worked out from its timestamp against the current date, so
 * the grouping depends on when the list is built.
 */
package com.ralvavik.school.features.problems

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.ralvavik.school.core.problems.ProblemLog
import com.ralvavik.school.ui.theme.ExtendedColors
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AppProblemsListContent(
    val id: Long,
    val count: Int,
    val colors: ExtendedColors,
    val problemsState: MutableState<List<ProblemLog.Problem>>,
    val todayLabel: String,
    val yesterdayLabel: String,
    val rowState: MutableState<*>,
    val context: Context
) : (LazyListScope) -> Unit {
    /**
     * Rows are keyed, so each key must be unique within the list; every branch here adds at most
     * one row per key.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item(key = "status") {
            MySavesStatusContent(id, count, colors, problemsState)
        }
        // This check and the one before the actions row read the same state, so at most one of the
        // empty row and the actions row is added.
        if (problemsState.value.isEmpty()) {
            scope.item(key = "empty") {
                MySavesEmptyContent(colors)
            }
        }
        // Problems grouped by day, in list order
        val map = problemsState.value.groupBy { problem ->
            val cal = Calendar.getInstance().apply {
                timeInMillis = problem.at
            }
            // Read once per problem and then moved back a day, so this one instance serves both
            // the today and the yesterday check.
            val today = Calendar.getInstance()
            val isToday = cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            // Calendar carries across year ends: on 1 January, subtracting a day gives 31 December
            // of the previous year, so the year comparison below still matches.
            today.add(Calendar.DAY_OF_YEAR, -1)
            val isYesterday = cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            if (isToday) {
                todayLabel
            } else if (isYesterday) {
                yesterdayLabel
            } else {
                // Older entries are labelled by weekday, day and short month in the device locale,
                // for example "Monday, 3 Mar", with no year.
                SimpleDateFormat("EEEE, d MMM", Locale.getDefault()).format(Date(problem.at))
            }
        }
        for ((key, problems) in map) {
            // The "h" and "g" prefixes keep a day's header key apart from its row key, though both
            // come from the same label.
            scope.item(key = "h$key") {
                MySavesHeaderContent(key, colors)
            }
            scope.item(key = "g$key") {
                FindRowContent(id, problems, colors, rowState)
            }
        }
        if (problemsState.value.isNotEmpty()) {
            scope.item(key = "actions") {
                SearchFieldActions(colors, context, problemsState)
            }
        }
    }
}

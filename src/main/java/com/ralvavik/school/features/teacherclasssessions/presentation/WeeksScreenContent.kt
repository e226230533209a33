/*
 * Fills a lazy list with the weeks screen as a fixed stack of keyed items: the top bar, the
 * optional saved notice, search panel, cache hint, period bar and not-on-server list, then exactly
 * one body. The body is loading, error, a single period view, or month-grouped week cards with an
 * optional item for older weeks. The body's state lives in the injected MutableState values, so
 * toggling them from callbacks changes which items the next composition emits.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.chatcommon.presentation.PeriodContent
import com.ralvavik.school.features.chatgroup.presentation.WeekItemContent
import com.ralvavik.school.features.chatgroup.presentation.WeekTopContent
import com.ralvavik.school.features.feed.presentation.CachedHintContent
import com.ralvavik.school.features.livelesson.presentation.MonthHeaderContent
import com.ralvavik.school.features.mysalary.data.SalaryMonth
import com.ralvavik.school.features.saves.LoadingContent
import com.ralvavik.school.features.subjects.presentation.PeriodBarContent
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionDay
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionPeriod
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionWeek
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionWeeks
import com.ralvavik.school.features.timetable.presentation.NotOnServerContent
import com.ralvavik.school.ui.SavedNoticeContent
import com.ralvavik.school.ui.theme.ExtendedColors
import java.time.LocalDate

internal class WeeksScreenContent(
    private val uiState: WeeksUiState,
    private val showPeriodBar: Boolean,
    private val notOnServer: List<SessionWeek>,
    private val hideLoadingOrError: Boolean,
    private val period: SessionPeriod?,
    private val periodWeeks: List<SessionWeek>,
    private val groups: List<Pair<SalaryMonth?, List<SessionWeek>>>,
    private val weeks: SessionWeeks?,
    private val currentWeek: SessionWeek?,
    private val onWeekSelected: () -> Unit,
    private val model: ClassSessionWeeksViewModel,
    private val showSearch: MutableState<Boolean>,
    private val savedNotice: MutableState<String?>,
    private val date: LocalDate?,
    private val colors: ExtendedColors,
    private val periodDate: LocalDate?,
    private val viewOnly: Boolean,
    private val sheetTitle: String,
    private val muteState: MutableState<Boolean>,
    private val expandState: MutableState<Boolean>,
    private val weekList: List<*>,
    private val openState: OpenState,
    private val selectState: MutableState<LocalDate?>,
    private val dismissState: MutableState<SessionDay?>,
) : (LazyListScope) -> Unit {
    /**
     * Items are added in display order, and `scrollToSelectedWeek` relies on it: its
     * `itemsAboveWeeks` must equal the number of items emitted before the first group.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item(key = "top") {
            WeekTopContent(
                showPeriodBar = showPeriodBar,
                week = currentWeek,
                onWeekChange = onWeekSelected,
                onSearchClick = {
                    model.setQuery("")
                    showSearch.value = true
                },
            )
        }
        // The notice text is read once here, so the item shows the value current at this
        // composition.
        savedNotice.value?.let { notice -> scope.item(key = "saved") { SavedNoticeContent(notice) } }
        // Search panel, above Loading/Error/content.
        if (showSearch.value) {
            // `WeeksSearchAction` with variant 0 clears the query instead of reloading.
            scope.item(key = "search") { WeeksSearchContent(uiState, onClear = WeeksSearchAction(model, 0)) }
        }
        if (uiState.fromCache) scope.item(key = "cached-hint") { CachedHintContent(uiState) }
        if (showPeriodBar) {
            scope.item(key = "period-bar") {
                PeriodBarContent(uiState, period, date, model)
            }
        }
        if (notOnServer.isNotEmpty()) {
            scope.item(key = "not-on-server") { NotOnServerContent(notOnServer) }
        }
        when {
            // Loading wins over error when both are set. When `hideLoadingOrError` is true,
            // neither shows and the period or week list renders instead.
            uiState.loading && !hideLoadingOrError -> scope.item(key = "loading") { LoadingContent(colors) }
            uiState.error != null && !hideLoadingOrError -> scope.item(key = "error") {
                // Retry reloads through the model; the list switches back to loading only when
                // `uiState` reports it.
                ErrorContent(uiState.error) { model.load() }
            }
            showPeriodBar && period != null -> {
                val start = period.week.start
                // The key includes the period type and its week start, so switching periods
                // creates a new item rather than reusing the old one's composed state.
                scope.item(key = "period-${period.type}-$start") {
                    PeriodContent(periodWeeks, date, period, periodDate, viewOnly, sheetTitle, muteState, expandState)
                }
            }
            else -> {
                // `all` is true for an empty `groups` list, so no groups and only empty groups
                // both show the empty item, e.g. `[(null, [])]`.
                if (groups.all { it.second.isEmpty() }) scope.item(key = "empty") { EmptyWeeksContent() }
                // Each group: an optional month header, then its weeks.
                groups.forEach { (month, weeks) ->
                    if (month != null) {
                        // Month keys must differ across groups; two groups with the same
                        // `month.month` would give duplicate keys.
                        scope.item(key = "m-${month.month}") { MonthHeaderContent(month, weeks) }
                    }
                    // Week keys are the week start dates, so each start must be unique across all
                    // groups.
                    scope.items(
                        weeks.size,
                        key = { i -> weeks[i].start },
                    ) { i ->
                        WeekItemContent(
                            weeks[i],
                            weekList,
                            date,
                            viewOnly,
                            openState,
                            selectState,
                            dismissState,
                            expandState,
                        )
                    }
                }
                // Shown only when `weeks` is loaded and reports an earlier page through
                // `nextBefore`.
                if (weeks?.nextBefore != null) scope.item(key = "older") { OlderWeeksContent(uiState, model) }
            }
        }
    }
}

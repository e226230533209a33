/*
 * Hosts the swipeable month pager as a single lazy-list item, padded and spaced so neighbouring
 * month cards stay apart. Every page is drawn by a HorizontalMonthPage built from the same haptic,
 * view model and state that this item holds.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp

private class MonthPagerItem(private val pagerState: PagerState, private val haptic: HapticFeedback, private val vm: AcademicCalendarViewModel, private val state: State<CalendarUiState>) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The caller-owned PagerState supplies the current page and page count, so scrolling that
        // state from elsewhere also moves this pager.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp),
            pageSpacing = 12.dp
        ) { page -> HorizontalMonthPage(haptic, vm, state).invoke(this, page) }
    }
}

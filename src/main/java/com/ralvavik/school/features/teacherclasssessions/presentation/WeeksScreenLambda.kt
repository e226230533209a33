/*
 * Builds the weeks screen page as a BoxScope composable holding one LazyColumn driven by the given
 * list state. The list content lambda is remembered with most inputs as keys, so recomposition
 * reuses the same lambda object until one of those values changes. Each build hands all item
 * layout to weeksListContent. The modifier chain fills the box, centres the column with
 * wrapContentWidth, caps it at 640dp and then fills up to that cap: a 1000dp wide box gets a
 * centred 640dp column, while a 400dp box gets a 400dp one. The 48dp bottom padding keeps the last
 * item off the bottom edge.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionDay
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionLesson
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionMonth
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionPeriod
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionWeek
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionWeeks
import com.ralvavik.school.ui.theme.ExtendedColors
import java.time.LocalDate

/** Page content of the weeks screen: the list as a centred column of at most 640dp. */
internal fun weeksScreenPage(
    list: LazyListState,
    periodMode: Boolean,
    thisWeek: SessionWeek,
    onBack: () -> Unit,
    vm: ClassSessionWeeksViewModel,
    savedNoticeDelegate: MutableState<Pair<String, LocalDate?>>,
    state: WeeksUiState,
    period: SessionPeriod,
    today: LocalDate,
    notOnServer: List<SessionDay>,
    hasData: Boolean,
    ext: ExtendedColors,
    shown: List<SessionWeek>,
    periodOpenDay: LocalDate?,
    searching: Boolean,
    periodKey: String?,
    groups: List<SessionMonth>,
    months: List<SessionMonth>,
    open: OpenState,
    data: SessionWeeks,
    showSearchDelegate: MutableState<Boolean>,
    dayTapDelegate: MutableState<Pair<SessionLesson, LocalDate>>,
    openSessionDelegate: MutableState<SessionLesson?>,
    openedDelegate: MutableState<LocalDate?>,
    scrollToDelegate: MutableState<LocalDate?>
): @Composable BoxScope.() -> Unit = {
    val content: LazyListScope.() -> Unit = remember(
        periodMode, thisWeek, onBack, vm, savedNoticeDelegate, state, period, today,
        notOnServer, hasData, ext, shown, periodOpenDay, searching, periodKey,
        groups, months, open, data,
    ) {
        {
            // The arguments are positional and come in a different order from this function's own
            // parameters, so each one must stay in the slot that weeksListContent declares for it.
            // The five MutableState holders that are not remember keys are still passed in, so the
            // content can read and write their values through them.
            weeksListContent(
                state, periodMode, notOnServer, hasData, period, shown, groups, data,
                thisWeek, onBack, vm, showSearchDelegate, savedNoticeDelegate, today,
                ext, periodOpenDay, searching, periodKey, dayTapDelegate,
                openSessionDelegate, months, open, openedDelegate, scrollToDelegate
            )
        }
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentWidth()
            .widthIn(max = 640.dp)
            .fillMaxWidth()
            .align(Alignment.TopCenter),
        state = list,
        contentPadding = PaddingValues(bottom = 48.dp),
        content = content
    )
}

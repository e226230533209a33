/*
 * Fills a LazyListScope with the items of one of two lists, chosen by the classId that the
 * secondary constructor sets. Mode 0 reads MsUiState and adds a top and a filters item, then
 * either one status item or the summary content, ending with export. Mode 1 adds one row per list
 * element through ScheduledListSheetItems. The stored values are shared slots whose meaning
 * depends on the mode, so each branch casts them back to the types its constructor took.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.`DateRangePickerKt$VerticalMonthsList$1$2$1$1$1$1$1$1`
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.ralvavik.school.features.chatcommon.data.ChatContactJsonLambda
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.ScheduledListSheetItems
import com.ralvavik.school.features.classpoints.presentation.ClassPointsBoardItems
import com.ralvavik.school.features.feed.presentation.VideoPageLambda
import com.ralvavik.school.features.home.presentation.SearchFieldItemLambda
import com.ralvavik.school.features.missingsessions.data.MsRulesGridSortedBy
import com.ralvavik.school.features.missingsessions.data.MsRulesLessonsThenBy
import com.ralvavik.school.features.missingsessions.data.MsRulesSortCompareBy
import com.ralvavik.school.features.missingsessions.data.MsRulesSortThenBy
import com.ralvavik.school.features.saves.MySavesScreenItemLambda
import com.ralvavik.school.features.transportcommon.presentation.NameOrderCompareBy
import com.ralvavik.school.ui.ConnectionStatusBarItemLambda
import com.ralvavik.school.ui.theme.ExtendedColors

// Shared by the missing-sessions list (0) and the scheduled list sheet (1).
class MissingSessionsScreenKtExternalSyntheticLambda13 private constructor(
    val classId: Int,
    val stateOrItems: Any?,
    val modelOrColors: Any?,
    val callbackOrHaptics: Any?,
    val action: Function<*>,
    val actionOrTitle: Any?,
    val color: Long,
    val actionOrSubtitle: Any?
) : Function1<Any?, Unit> {

    /**
     * Mode 0: onPick goes to callbackOrHaptics, onBack to action, onAction to actionOrTitle and
     * onFilters to actionOrSubtitle; invoke casts them back from those slots, so both places must
     * change together.
     */
    constructor(
        state: MsUiState,
        model: MissingSessionsViewModel,
        onPick: Function2<*, *, *>,
        onBack: Function0<*>,
        onAction: Function0<*>,
        color: Long,
        onFilters: Function0<*>
    ) : this(0, state, model, onPick, onBack, onAction, color, onFilters)

    /**
     * Mode 1: onSelect goes to action, title to actionOrTitle and subtitle to actionOrSubtitle;
     * subtitle is passed after color in the delegation to match the primary constructor's order.
     */
    constructor(
        items: List<*>,
        colors: ExtendedColors,
        haptics: ChatHaptics,
        onSelect: Function1<*, *>,
        title: String,
        subtitle: String,
        color: Long
    ) : this(1, items, colors, haptics, onSelect, title, color, subtitle)

    /**
     * The argument must be a LazyListScope or the cast throws ClassCastException; any classId
     * other than 0 takes the sheet branch.
     */
    override fun invoke(p1: Any?) {
        val scope = p1 as LazyListScope
        when (classId) {
            0 -> {
                val model = modelOrColors as MissingSessionsViewModel
                val onBack = action as Function0<*>
                val state = stateOrItems as MsUiState
                val onAction = actionOrTitle as Function0<*>
                val top = MySavesScreenItemLambda(onBack, state, model, onAction, color, 2)
                // Top and filters are added before any state check, so they appear in every mode 0
                // state, including loading and error; every key used below is a distinct fixed
                // string, as LazyListScope requires.
                scope.item(key = "top", content = ComposableLambdaImpl(top, true, -1944504371))
                val onFilters = actionOrSubtitle as Function0<*>
                val filters = SearchFieldItemLambda(state, model, onFilters, 8)
                scope.item(key = "filters", content = ComposableLambdaImpl(filters, true, -63360458))
                val loading = state.loading
                val summary = state.summary
                // The loading item shows only while nothing has loaded; during a refresh with a
                // summary already present, loading is true but summary is not null, so the content
                // branch keeps the previous summary visible.
                if (loading && summary == null) {
                    val loadingItem = ConnectionStatusBarItemLambda(color, 4)
                    scope.item(key = "loading", content = ComposableLambdaImpl(loadingItem, true, -1448141611))
                } else if (state.notReady) {
                    scope.item(key = "notready", content = MissingSessionsComposableSingletons.notReadyItem)
                } else if (summary == null) {
                    val errorItem = MissingSessionsItemLambda(state, model, 1)
                    scope.item(key = "error", content = ComposableLambdaImpl(errorItem, true, -402665523))
                } else {
                    val tiles = VideoPageLambda(15, state)
                    scope.item(key = "tiles", content = ComposableLambdaImpl(tiles, true, 1487997996))
                    val tabs = MissingSessionsItemLambda(state, model, 2)
                    scope.item(key = "tabs", content = ComposableLambdaImpl(tabs, true, -697444523))
                    // Ordinal 0 shows the sortable teacher list, 1 the day list and 2 the class
                    // picker; any other ordinal throws NoWhenBranchMatchedException.
                    val tabOrdinal = state.tab.ordinal
                    if (tabOrdinal != 0) {
                        val onPick = callbackOrHaptics as Function2<*, *, *>
                        if (tabOrdinal != 1) {
                            if (tabOrdinal != 2) {
                                throw NoWhenBranchMatchedException()
                            }
                            val classPick = ClassPickItemLambda(state, model, onPick, 0)
                            scope.item(key = "classpick", content = ComposableLambdaImpl(classPick, true, -2087532472))
                            // The hint is added only while no class is chosen.
                            if (state.classId == null) {
                                scope.item(key = "classhint", content = MissingSessionsComposableSingletons.classHintItem)
                            }
                        } else {
                            // A null days list is treated as empty and yields the nodays item.
                            val days = summary.days ?: emptyList()
                            if (days.isEmpty()) {
                                scope.item(key = "nodays", content = MissingSessionsComposableSingletons.noDaysItem)
                            } else {
                                val dayList = DayListItemLambda(days, state, model, onPick, 0)
                                scope.item(key = "days", content = ComposableLambdaImpl(dayList, true, 423483436))
                            }
                        }
                    } else {
                        val sortItem = MissingSessionsItemLambda(state, model, 0)
                        scope.item(key = "sort", content = ComposableLambdaImpl(sortItem, true, -1119012928))
                        val teachers = summary.teachers ?: emptyList()
                        // Ordinal 1 sorts with NameOrderCompareBy alone; ordinals 0 and 2 pass it
                        // together with another comparator into MsRulesSortThenBy; sortedWith is
                        // stable and returns a new list, and null teachers became empty above.
                        val sorted = when (state.sort.ordinal) {
                            0 -> teachers.sortedWith(MsRulesSortThenBy(MsRulesGridSortedBy(11), NameOrderCompareBy(), 0))
                            1 -> teachers.sortedWith(MsRulesSortCompareBy(NameOrderCompareBy(), 0))
                            2 -> teachers.sortedWith(
                                MsRulesSortThenBy(MsRulesLessonsThenBy(2, MsRulesGridSortedBy(10)), NameOrderCompareBy(), 6)
                            )
                            else -> throw NoWhenBranchMatchedException()
                        }
                        if (sorted.isEmpty()) {
                            scope.item(key = "none", content = MissingSessionsComposableSingletons.noTeachersItem)
                        } else {
                            val teacherList = TeacherListItemLambda(sorted, model, 0)
                            scope.item(key = "teachers", content = ComposableLambdaImpl(teacherList, true, -1274276617))
                        }
                    }
                    // Export follows every tab's content, but only when a summary exists.
                    val export = MissingSessionsItemLambda(state, model, 3)
                    scope.item(key = "export", content = ComposableLambdaImpl(export, true, 309236724))
                }
            }
            else -> {
                // Adds items.size rows in one items call, with key and content-type lambdas built
                // over the same list and each row drawn from the sheet's colors, haptics,
                // onSelect, title, subtitle and color.
                val keyOf = ChatContactJsonLambda(26)
                val items = stateOrItems as List<*>
                val size = items.size
                val keys = ClassPointsBoardItems(keyOf, items, 6)
                val contentTypes = `DateRangePickerKt$VerticalMonthsList$1$2$1$1$1$1$1$1`(28, items)
                val colors = modelOrColors as ExtendedColors
                val title = actionOrTitle as String
                val subtitle = actionOrSubtitle as String
                val haptics = callbackOrHaptics as ChatHaptics
                val onSelect = action as Function1<*, *>
                val row = ScheduledListSheetItems(items, colors, haptics, onSelect, title, subtitle, color)
                scope.items(size, keys, contentTypes, ComposableLambdaImpl(row, true, -632812321))
            }
        }
    }
}

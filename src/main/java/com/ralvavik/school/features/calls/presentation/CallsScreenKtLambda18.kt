/*
 * Fills a lazy list with items for one of two screens, chosen by classId when the object is built:
 * the calls list (0) or the direct-message inbox (1). Both constructors write into the same shared
 * fields, and invoke casts each field back to the type its branch needs, so one field holds a
 * different kind of value in each branch. For calls, invoke adds fixed header items, then one of
 * three states: loading, empty, or a searchable and filtered list of rows. For the inbox, it adds
 * an optional search item, then either user rows or an empty item. Each item's content is wrapped
 * in a ComposableLambdaImpl before it is passed to the LazyListIntervalContent.
 */
package com.ralvavik.school.features.calls.presentation

import android.content.Context
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.`RootMeasurePolicy$measure$4`
import androidx.navigation.`NavController$handleDeepLink$2`
import com.ralvavik.school.features.auth.presentation.LoginScreenLambda4
import com.ralvavik.school.features.auth.presentation.LoginScreenLambda7
import com.ralvavik.school.features.calls.domain.CallEntry
import com.ralvavik.school.features.calls.domain.CallFilter
import com.ralvavik.school.features.calls.domain.CallStatus
import com.ralvavik.school.features.calls.domain.CallsConfig
import com.ralvavik.school.features.chat.presentation.ChatScreenLambda6
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.classpoints.presentation.ClassPointsBoardItems2
import com.ralvavik.school.features.classpoints.presentation.ClassPointsBoardItems4
import com.ralvavik.school.features.directmessage.presentation.DmInboxScreenLambda2
import com.ralvavik.school.features.directmessage.presentation.DmInboxScreenItems4
import com.ralvavik.school.features.directmessage.presentation.DmInboxViewModel
import com.ralvavik.school.features.drivers.presentation.DriversScreenLambda5
import com.ralvavik.school.ui.ErrorStateLambda1

/** Builds LazyColumn content: class 0 for the calls screen, class 1 for the direct-message inbox. */
class CallsScreenKtLambda18 : (Any?) -> Any? {

    /**
     * Set only by the constructors, to 0 or 1, and never changed; invoke treats any value other
     * than 0 as the inbox branch.
     */
    val classId: Int

    // Captured values are shared by both bodies; each name covers its use in class 0 and class 1.
    val configOrFilter: Any
    /**
     * In the calls branch, null means no data has arrived yet. The inbox branch casts this to a
     * non-null List, which the inbox constructor's parameter type guarantees.
     */
    val entries: List<*>?
    val loadingOrSearching: Boolean
    /**
     * Calls: whether loading failed, which decides between the loading item and the empty item.
     * Inbox: the focus flag, passed through unchanged to every row.
     */
    val errorOrFocused: Boolean
    val onRetry: () -> Unit
    val contextOrHaptics: Any
    val onSeeAllOrViewModel: Any
    val queryState: MutableState<*>
    val filterOrModeState: MutableState<*>
    val onCallOrMuteState: Any
    val onOpen: Function2<*, *, *>
    /**
     * Calls: the key of the playing row (String?). Inbox: the id of the pressed row (Int?). It is
     * only handed on to the row lambda, never read here.
     */
    val rowState: MutableState<*>

    /**
     * The calls variant. Nothing is checked at construction; each value is cast back only when
     * invoke runs.
     */
    constructor(
        config: CallsConfig,
        entries: List<CallEntry>?,
        loading: Boolean,
        error: Boolean,
        onRetry: () -> Unit,
        context: Context,
        onSeeAll: () -> Unit,
        query: MutableState<String>,
        filter: MutableState<CallFilter>,
        onCall: (CallEntry) -> Unit,
        onOpenDm: (Int?, String) -> Unit,
        playingKey: MutableState<String?>
    ) : super() {
        classId = 0
        configOrFilter = config
        this.entries = entries
        loadingOrSearching = loading
        errorOrFocused = error
        this.onRetry = onRetry
        contextOrHaptics = context
        onSeeAllOrViewModel = onSeeAll
        queryState = query
        filterOrModeState = filter
        onCallOrMuteState = onCall
        onOpen = onOpenDm
        rowState = playingKey
    }

    /**
     * The inbox variant. Here the filter is a plain InboxFilter value, while the kids-mode flag
     * arrives as a MutableState and is stored in filterOrModeState.
     */
    constructor(
        isSearching: Boolean,
        users: List<*>,
        query: MutableState<String>,
        filter: InboxFilter,
        isKidsMode: MutableState<Boolean>,
        viewModel: DmInboxViewModel,
        isFocused: Boolean,
        onRetry: () -> Unit,
        haptics: ChatHaptics,
        pressedRowId: MutableState<Int?>,
        onOpenChat: (Int?, String) -> Unit,
        muteState: MutableState<*>
    ) : super() {
        classId = 1
        loadingOrSearching = isSearching
        entries = users
        queryState = query
        configOrFilter = filter
        filterOrModeState = isKidsMode
        onSeeAllOrViewModel = viewModel
        errorOrFocused = isFocused
        this.onRetry = onRetry
        contextOrHaptics = haptics
        rowState = pressedRowId
        onOpen = onOpenChat
        onCallOrMuteState = muteState
    }

    /**
     * The receiver must be a LazyListIntervalContent. Items are appended in call order, so title,
     * hours and meeting always come before the list state items. The method returns Unit.
     */
    override fun invoke(scope: Any?): Any? {
        val input = scope as LazyListIntervalContent
        when (classId) {
            0 -> {
                val titleLambda = LoginScreenLambda7(onRetry, 2)
                val titleContent = ComposableLambdaImpl(titleLambda, true, -2038644134)
                // The title is always the first item, and it has a fixed key, like every single
                // item here.
                input.item("title", null as Function1<Int, Any?>?, titleContent)
                val config = configOrFilter as CallsConfig
                val hoursText = config.hoursText
                // The hours item is added only when the config has hours text; the meeting item
                // below follows the same rule for meetingUrl.
                if (hoursText != null) {
                    val hoursLambda = ErrorStateLambda1(hoursText, 1)
                    val hoursContent = ComposableLambdaImpl(hoursLambda, true, 2022593402)
                    input.item("hours", null as Function1<Int, Any?>?, hoursContent)
                }
                val meetingUrl = config.meetingUrl
                if (meetingUrl != null) {
                    // This cast holds because the calls constructor stores a Context in this
                    // field.
                    val context = contextOrHaptics as Context
                    val meetingLambda = CallsContentLambda3(0, context, meetingUrl)
                    val meetingContent = ComposableLambdaImpl(meetingLambda, true, 1933566691)
                    input.item("meeting", null as Function1<Int, Any?>?, meetingContent)
                }
                val list = entries as List<CallEntry>?
                val error = errorOrFocused
                // With no entries yet, the loading item appears while loading or while no error is
                // reported. For example, list=null, loading=false, error=false still shows
                // loading. Only list=null together with loading=false and error=true reaches the
                // empty item, as does an empty list with any flags.
                if (list == null && (loadingOrSearching || !error)) {
                    input.item("loading", null as Function1<Int, Any?>?, com.ralvavik.school.features.calls.presentation.ComposableSingletonsCallsScreen.lambda_1)
                } else if (list == null || list.isEmpty()) {
                    val onSeeAll = onSeeAllOrViewModel as () -> Unit
                    // The empty item receives the error flag and the list, which may be null.
                    val emptyLambda = CallsContentLambda4(error, list, onSeeAll)
                    val emptyContent = ComposableLambdaImpl(emptyLambda, true, -69882015)
                    input.item("empty", null as Function1<Int, Any?>?, emptyContent)
                } else {
                    // With at least one entry, the search, filter and "recent" items are added
                    // before filtering, so they stay visible even when nothing matches.
                    val query = queryState as MutableState<String>
                    val searchLambda = LoginScreenLambda4(query, 5)
                    val searchContent = ComposableLambdaImpl(searchLambda, true, 1167577025)
                    input.item("search", null as Function1<Int, Any?>?, searchContent)
                    val filter = filterOrModeState as MutableState<CallFilter>
                    val filterLambda = LoginScreenLambda4(filter, 6)
                    val filterContent = ComposableLambdaImpl(filterLambda, true, 668750250)
                    input.item("filter", null as Function1<Int, Any?>?, filterContent)
                    input.item("recent", null as Function1<Int, Any?>?, com.ralvavik.school.features.calls.presentation.ComposableSingletonsCallsScreen.lambda_2)
                    // Both states are read once each time this builder runs, and the filtering
                    // below uses those snapshot values.
                    val selectedFilter = filter.value
                    val queryText = query.value
                    // Surrounding whitespace is removed, so a query made only of spaces becomes
                    // empty and keeps every entry.
                    val trimmedQuery = queryText.trim().toString()
                    // Keeps only missed calls unless the filter is ALL.
                    val byFilter = ArrayList<Any>()
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        val element = iterator.next()
                        val entry = element as CallEntry
                        if (selectedFilter == CallFilter.ALL) {
                            byFilter.add(element)
                        } else {
                            val outcome = entry.outcome
                            // A non-null outcome alone decides whether an entry counts as missed.
                            // For example, an entry with status MISSED whose outcome is not in
                            // MISSED_OUTCOMES is dropped. Status is checked only when outcome is
                            // null.
                            val missed = if (outcome != null) {
                                CallEntry.MISSED_OUTCOMES.contains(outcome)
                            } else {
                                entry.status == CallStatus.MISSED
                            }
                            if (missed) byFilter.add(element)
                        }
                    }
                    // Matches the query against the peer's name, then the peer's role.
                    val matches = ArrayList<Any>()
                    val iterator2 = byFilter.iterator()
                    while (iterator2.hasNext()) {
                        val element = iterator2.next()
                        val entry = element as CallEntry
                        val peerName = entry.peerName
                        // An empty query keeps every entry. Otherwise an entry passes if its name
                        // contains the query, ignoring case, or failing that its role does. For
                        // example, the query "bus" keeps a peer whose role is "Bus driver" but
                        // drops a non-matching name with a null role.
                        if (trimmedQuery.length != 0 && !peerName.contains(trimmedQuery, true)) {
                            val peerRole = entry.peerRole
                            if (peerRole == null || !peerRole.contains(trimmedQuery, true)) continue
                        }
                        matches.add(element)
                    }
                    // When nothing matches, a "none" item is added, and the items call below adds
                    // zero rows because matches.size is 0.
                    if (matches.isEmpty()) {
                        val noneLambda = LoginScreenLambda4(query, 7)
                        val noneContent = ComposableLambdaImpl(noneLambda, true, 681562886)
                        input.item("none", null as Function1<Int, Any?>?, noneContent)
                    }
                    val keyOf = ChatScreenLambda6(9)
                    // Row keys and content types are derived from the filtered matches, so they
                    // line up index by index with the rows.
                    val keys = `NavController$handleDeepLink$2`(keyOf, 14, matches)
                    val types = `RootMeasurePolicy$measure$4`(6, matches)
                    // The row content captures the filtered list, the config, the call and open
                    // callbacks, and the playing-key state.
                    val rowLambda = CallsContentLambda39(matches, matches, config, onCallOrMuteState as Function1<*, *>, onOpen, rowState as MutableState<String?>, 0)
                    val rowContent = ComposableLambdaImpl(rowLambda, true, -632812321)
                    input.items(matches.size, keys, types, rowContent)
                }
            }
            else -> {
                // The search item appears only while searching, and it sits above both the rows
                // and the empty item.
                if (loadingOrSearching) {
                    val query = queryState as MutableState<String>
                    val searchLambda = LoginScreenLambda4(query, 17)
                    val searchContent = ComposableLambdaImpl(searchLambda, true, -1829696205)
                    input.item("search", null as Function1<Int, Any?>?, searchContent)
                }
                val users = entries as List<*>
                // The inbox has no loading state: a non-empty list gives rows, and an empty list
                // gives the empty item.
                if (!users.isEmpty()) {
                    val keyOf = DriversScreenLambda5(9)
                    val keys = ClassPointsBoardItems2(keyOf, users, 19)
                    val types = ClassPointsBoardItems4(10, users)
                    val viewModel = onSeeAllOrViewModel as DmInboxViewModel
                    val haptics = contextOrHaptics as ChatHaptics
                    val pressedRowId = rowState as MutableState<Int?>
                    val muteState = onCallOrMuteState as MutableState<*>

                    // Each row gets the view model, focus flag, retry action, haptics, pressed-row
                    // state, open callback, kids-mode state and mute state.
                    val rowLambda = DmInboxScreenItems4(users, viewModel, errorOrFocused, onRetry, haptics, pressedRowId, onOpen, filterOrModeState, muteState)
                    val rowContent = ComposableLambdaImpl(rowLambda, true, -632812321)
                    input.items(users.size, keys, types, rowContent)
                } else {
                    val filter = configOrFilter as InboxFilter
                    // The empty item is built from the current inbox filter and the kids-mode
                    // state.
                    val emptyLambda = DmInboxScreenLambda2(filter, filterOrModeState, 0)
                    val emptyContent = ComposableLambdaImpl(emptyLambda, true, -645617316)
                    input.item("empty", null as Function1<Int, Any?>?, emptyContent)
                }
            }
        }
        // Both branches end here and return Unit.
        return kotlin.Unit
    }
}

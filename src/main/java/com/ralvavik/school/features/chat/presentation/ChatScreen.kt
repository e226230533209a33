/*
 * Renders the chat hub: a header, a scrollable row of category pills and a swipeable pager of
 * category panels, plus the list panes and rows some panels use. ChatScreen collects state from
 * several view models and builds an ordered tab list from the student flag, the super-admin flag
 * and staff and broadcast availability. It hands that list to both HubPillBar and the
 * HorizontalPager, so a pill index and a page index name the same tab. A pill tap records the
 * tapped HubTab and an effect pages to it; the pager's clamped current page becomes the selected
 * index that drives highlighting, haptics, timing and the Directory refresh. The file ends with
 * two vector icons that are built on first read and cached in file-level fields.
 */
package com.ralvavik.school.features.chat.presentation

import android.os.SystemClock
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BookmarkBorder
import androidx.compose.material.icons.rounded.ContactPage
import androidx.compose.material.icons.rounded.PersonSearch
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.poll.LocalTabVisible
import com.ralvavik.school.core.poll.PollWhileVisible
import com.ralvavik.school.core.poll.SwitchTiming
import com.ralvavik.school.core.unread.ChatUnreadViewModel
import com.ralvavik.school.features.chatbroadcast.presentation.BroadcastHubPanel
import com.ralvavik.school.features.chatbroadcast.presentation.BroadcastHubViewModel
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.PillStyle
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.features.chatcommon.presentation.chatListTime
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.senderPreviewLine
import com.ralvavik.school.features.chat.presentation.component.FriendGrid
import com.ralvavik.school.features.chatcommon.presentation.ChatActionPill
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchField
import com.ralvavik.school.features.chatcommon.presentation.ChatSkeletonRows
import com.ralvavik.school.features.chatcommon.presentation.HubHeader
import com.ralvavik.school.features.chatcommon.presentation.InboxCard
import com.ralvavik.school.features.chatgroup.presentation.ChatRoleViewModel
import com.ralvavik.school.features.chatgroup.presentation.GroupInboxScreen
import com.ralvavik.school.features.chatgroup.presentation.StaffDirectoryScreen
import com.ralvavik.school.features.chatgroup.presentation.StaffViewModel
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.features.classchat.presentation.ClassChatSubjectsScreen
import com.ralvavik.school.features.friends.domain.model.PotentialFriend
import com.ralvavik.school.features.friends.presentation.FriendsUiState
import com.ralvavik.school.features.friends.presentation.FriendsViewModel
import com.ralvavik.school.features.myteachers.domain.model.MyTeacher
import com.ralvavik.school.features.myteachers.presentation.MyTeachersUiState
import com.ralvavik.school.features.myteachers.presentation.MyTeachersViewModel
import com.ralvavik.school.features.support.domain.model.AdminContact
import com.ralvavik.school.features.support.domain.model.SupportSender
import com.ralvavik.school.features.support.presentation.SupportSendersScreen
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

/**
 * Navigation is left to the caller: the DM callbacks receive a user id and a display name, since
 * the panes below pass userId/fullName or teacherUserId/teacherName. The two view models default
 * to Hilt instances, and friendsModel is shared by the Messages, Directory and Find pages.
 */
@Composable
fun ChatScreen(
    onOpenDm: (Int, String) -> Unit,
    onOpenGroup: (Int, String) -> Unit,
    onCreateGroup: () -> Unit,
    onOpenClassChat: (ClassChatSubject) -> Unit,
    onOpenSupportSender: (SupportSender) -> Unit,
    onOpenSupportAdmin: (AdminContact) -> Unit,
    onSavedClick: () -> Unit = {},
    friendsModel: FriendsViewModel = hiltViewModel(),
    myTeachersModel: MyTeachersViewModel = hiltViewModel(),
) {
    val friendsState by friendsModel.state.collectAsState()
    val myTeachersState by myTeachersModel.state.collectAsState()
    val haptics = rememberChatHaptics()
    // Scope for pager scrolls started from pill taps.
    val scope = rememberCoroutineScope()
    // Super-admin flag: decides whether the directory tab shows.
    val roleModel: ChatRoleViewModel = hiltViewModel()
    val superAdmin by roleModel.superAdmin.collectAsState()
    val staffModel: StaffViewModel = hiltViewModel()
    val staffAvailable by staffModel.available.collectAsState()
    // Re-sync staff availability whenever the student flag changes.
    LaunchedEffect(myTeachersState.isStudent) { staffModel.sync(myTeachersState.isStudent == false) }
    // Same for the broadcast hub.
    val broadcastModel: BroadcastHubViewModel = hiltViewModel()
    val broadcastAvailable by broadcastModel.available.collectAsState()
    val broadcastRows by broadcastModel.rows.collectAsState()
    LaunchedEffect(myTeachersState.isStudent) { broadcastModel.sync(myTeachersState.isStudent == false) }

    // Ordered tab set. Messages, Class Chat, Mentor and Support are always shown; Broadcasts,
    // Groups and Staff need a non-student, Directory a super admin, and My Teachers a student.
    val tabs = remember(myTeachersState.isStudent, superAdmin, staffAvailable, broadcastAvailable) {
        // List order is both pill order and page order. Example: a non-student super admin with
        // broadcasts and staff available gets Messages, Broadcasts, Directory, Groups, Staff,
        // Class Chat, Mentor, Support (8 tabs). A student who is not a super admin gets Messages,
        // Class Chat, Mentor, Support, My Teachers (5). Because tabs can appear or vanish while
        // the screen is open, later tabs can shift index. For that reason pages are keyed by
        // HubTab and the tap effect looks the tab up again.
        buildList<HubTab> {
            add(HubTab.MESSAGES)
            if (myTeachersState.isStudent == false && broadcastAvailable) add(HubTab.BROADCASTS)
            if (superAdmin) add(HubTab.DIRECTORY)
            if (myTeachersState.isStudent == false) add(HubTab.GROUPS)
            if (myTeachersState.isStudent == false && staffAvailable == true) add(HubTab.STAFF)
            add(HubTab.CLASSCHAT)
            add(HubTab.MENTOR)
            add(HubTab.SUPPORT)
            if (myTeachersState.isStudent == true) add(HubTab.MYTEACHERS)
        }
    }
    // pageCount is a lambda that reads the current tabs, so the pager's count follows the rebuilt
    // list.
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    // Clamped so that a stale currentPage past the end of a shrunken list still names a real tab.
    // Example: with 8 tabs on page 7 and the list dropping to 5, selected becomes 4. Four tabs are
    // added unconditionally, so the lower bound of 0 is always a valid index.
    val selected = pagerState.currentPage.coerceIn(0, (tabs.size - 1).coerceAtLeast(0))
    // Haptic tick when the selected page changes.
    var lastSelected by remember { mutableIntStateOf(-1) }
    LaunchedEffect(selected) {
        // lastSelected starts at -1, so the first run only records the page and opening the screen
        // gives no tick; later runs tick only on a real change.
        if (lastSelected >= 0 && selected != lastSelected) haptics.selection()
        lastSelected = selected
    }
    // Pause the active child's refresh loop when this tab is off-screen.
    val tabVisible = LocalTabVisible.current
    // Saved across configuration changes; reset whenever the tab set changes size.
    var pageSwitches by rememberSaveable { mutableIntStateOf(0) }
    // pageSwitches is also the pager's beyondViewportPageCount. Each pill tap keeps one more page
    // composed on each side of the viewport, and a change in tab count drops it back to 0.
    // Example: after three taps, up to three neighbours each way stay composed.
    LaunchedEffect(tabs.size) { pageSwitches = 0 }
    // Times each tab switch.
    val timing = remember { SwitchTiming("ChatTabSwitch") }
    // finish() pairs with startMs, which is set in onSelect, so a tap is timed until the pager's
    // selected page changes. A swipe changes selected without setting a new startMs.
    LaunchedEffect(selected) { timing.finish() }
    // The tab of the last pill tap: paged to again when the tab set changes on the way (a tab
    // inserted before it moves it), so the pager never stops on the tab that took its index.
    var tapped by remember { mutableStateOf<HubTab?>(null) }
    // Pill taps never scroll the pager directly: onSelect stamps the timer, bumps pageSwitches and
    // sets tapped, and this effect does the paging.
    LaunchedEffect(tapped, tabs) {
        // indexOf gives -1 if the tab has left the list; coerceAtLeast(0) then pages to Messages,
        // which is always first. Clearing tapped re-runs the effect with null, a no-op, so a later
        // tab-set change does not page again. Example: tapping Support at index 7 while Broadcasts
        // disappears pages to Support's new index 6.
        tapped?.let { pagerState.animateScrollToPage(tabs.indexOf(it).coerceAtLeast(0)); tapped = null }
    }
    // Refresh the directory when its page comes into view.
    LaunchedEffect(selected, tabs) {
        // getOrNull keeps an out-of-range index from throwing. Because the effect is also keyed on
        // tabs, refreshAll runs again when the list changes while Directory is selected, not only
        // when paged to.
        if (tabs.getOrNull(selected) == HubTab.DIRECTORY) friendsModel.refreshAll()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the header the leftover width, so the saved-messages button sits at
            // the row's end.
            HubHeader(
                title = tr("Chat", "Chat"),
                subtitle = tr("chat.hub.subtitle", "Message anyone in your school"),
                modifier = Modifier.weight(1f),
            )
            // Quick access to saved messages.
            RoundIconButton(
                icon = Icons.Rounded.BookmarkBorder,
                onClick = { haptics.tap(); onSavedClick() },
                tint = extended.gold,
                modifier = Modifier.padding(top = 12.dp, end = 12.dp),
                contentDescription = tr("chat.saved.title", "Saved messages"),
            )
        }
        Spacer(Modifier.height(12.dp))
        // Per-tab unread badges.
        val unread: ChatUnreadViewModel = hiltViewModel()
        val dm by unread.dm.collectAsState()
        val group by unread.group.collectAsState()
        val cls by unread.cls.collectAsState()
        val mentor by unread.mentor.collectAsState()
        val support by unread.support.collectAsState()
        // Tabs missing from this map (Directory, Staff, My Teachers, Find) read as 0 in HubPillBar
        // and show no badge. The Broadcasts badge is the number of broadcast rows, not an unread
        // count, and it is 0 while rows is null.
        val counts: Map<HubTab, Int> = mapOf(
            HubTab.MESSAGES to dm,
            HubTab.GROUPS to group,
            HubTab.BROADCASTS to (broadcastRows?.size ?: 0),
            HubTab.CLASSCHAT to cls,
            HubTab.MENTOR to mentor,
            HubTab.SUPPORT to support,
        )
        // Pill bar → swipeable category panels. Selecting a pill pages to its full-screen
        // per-category view.
        HubPillBar(
            tabs = tabs,
            selected = selected,
            onSelect = { index ->
                timing.startMs = SystemClock.uptimeMillis()
                pageSwitches += 1
                tapped = tabs[index]
            },
            counts = counts,
        )
        Spacer(Modifier.height(10.dp))

        // key = tabs[it] ties each page's saved state to its HubTab. When a tab is inserted or
        // removed, each page keeps its own state instead of taking over a neighbour's index.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            beyondViewportPageCount = pageSwitches,
            key = { tabs[it] },
        ) { page ->
            // Only the selected page of a visible hub counts as visible.
            CompositionLocalProvider(LocalTabVisible provides (tabVisible && page == selected)) {
                // Messages, Directory and Find share friendsModel and friendsState, so a refresh
                // triggered from one shows in the others.
                when (tabs[page]) {
                    HubTab.MESSAGES -> FriendGrid(
                        model = friendsModel,
                        state = friendsState,
                        onFriendClick = onOpenDm,
                    )
                    // Class Chat and Mentor reuse one screen, and only mentorOnly differs. onBack
                    // does nothing here, since the screen is shown embedded.
                    HubTab.CLASSCHAT -> ClassChatSubjectsScreen(
                        onBack = {},
                        onOpenClassChat = onOpenClassChat,
                        embedded = true,
                    )
                    HubTab.MENTOR -> ClassChatSubjectsScreen(
                        onBack = {},
                        onOpenClassChat = onOpenClassChat,
                        embedded = true,
                        mentorOnly = true,
                    )
                    HubTab.SUPPORT -> SupportSendersScreen(
                        onBack = {},
                        onSenderTap = onOpenSupportSender,
                        onAdminPicked = onOpenSupportAdmin,
                        embedded = true,
                    )
                    // The panel gets the same available and rows values this screen collected, so
                    // its list and the Broadcasts pill badge come from one source.
                    HubTab.BROADCASTS -> BroadcastHubPanel(
                        model = broadcastModel,
                        available = broadcastAvailable,
                        rows = broadcastRows,
                    )
                    HubTab.STAFF -> StaffDirectoryScreen(
                        model = staffModel,
                        onStaffClick = onOpenDm,
                    )
                    // Back from Directory pages to index 0, which is always Messages.
                    HubTab.DIRECTORY -> FriendsScreen(
                        model = friendsModel,
                        state = friendsState,
                        onFriendClick = onOpenDm,
                        onBack = { scope.launch { pagerState.animateScrollToPage(0) } },
                    )
                    HubTab.GROUPS -> GroupInboxScreen(
                        onGroupTap = onOpenGroup,
                        onNewGroup = onCreateGroup,
                    )
                    // Retry calls refresh on the same model whose state is passed in.
                    HubTab.MYTEACHERS -> MyTeachersPane(
                        model = myTeachersModel,
                        state = myTeachersState,
                        onRetry = myTeachersModel::refresh,
                        onTeacherClick = onOpenDm,
                    )
                    HubTab.FIND -> FindPane(
                        state = friendsState,
                        onQueryChange = friendsModel::setFindQuery,
                        onFriendClick = { f, _ -> onOpenDm(f.userId, f.fullName) },
                    )
                }
            }
        }
    }
}

/**
 * Search surface for finding people to message. Results show once the query has at least
 * two characters.
 */
@Composable
fun FindPane(
    state: FriendsUiState,
    onQueryChange: (String) -> Unit,
    onFriendClick: (PotentialFriend, Int) -> Unit,
    actions: @Composable RowScope.(PotentialFriend) -> Unit = {},
) {
    // trim() means spaces don't count: "  a " has length 1 and keeps the prompt, while "ab" shows
    // results.
    val showing = state.findQuery.trim().length >= 2
    Column(modifier = Modifier.fillMaxSize()) {
        ChatSearchField(
            query = state.findQuery,
            onQueryChange = onQueryChange,
            placeholder = tr("chat.find.placeholder", "Find people to message\u2026"),
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        Spacer(Modifier.height(10.dp))
        // Branch order matters: the skeleton and the error show only while results are empty, so
        // earlier results stay visible while a new search loads or after it fails.
        when {
            !showing -> ChatEmptyState(
                icon = Icons.Rounded.PersonSearch,
                title = tr("chat.find.empty_title", "Message anyone"),
                subtitle = tr(
                    "chat.find.subtitle",
                    "Search a classmate or teacher and start chatting \u2014 no request needed.",
                ),
            )
            state.findLoading && state.findResults.isEmpty() -> ChatSkeletonRows(4, 46.dp)
            state.error != null && state.findResults.isEmpty() -> ChatEmptyState(
                icon = Icons.Rounded.PersonSearch,
                title = tr("chat.find.no_match_title", "No matches"),
                subtitle = state.error,
            )
            state.findResults.isEmpty() -> ChatEmptyState(
                icon = Icons.Rounded.PersonSearch,
                title = tr("chat.find.no_match_title", "No matches"),
                subtitle = tr("classchat.no_match_subtitle", "Try a different name."),
            )
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The index given to onFriendClick is the row's position in findResults.
                itemsIndexed(state.findResults) { index, f ->
                    FindRow(friend = f, onClick = { onFriendClick(f, index) }, actions = actions)
                }
            }
        }
    }
}

/**
 * Role color and brush are remembered per role and recomputed only when the role changes. The
 * actions slot renders after the row content inside the same InboxCard, so callers can add
 * trailing controls per friend.
 */
@Composable
fun FindRow(
    friend: PotentialFriend,
    onClick: () -> Unit,
    actions: @Composable RowScope.(PotentialFriend) -> Unit = {},
) {
    val extendedColors = extended
    val role = friend.role
    val roleColor = remember(role) { ChatTokens.roleColor(role) }
    val roleBrush = remember(role) { ChatTokens.roleBrush(role) }
    InboxCard(
        onClick = onClick,
    ) {
        FindRowContent(friend, roleBrush, roleColor, extendedColors)
        actions(friend)
    }
}

/**
 * A single category pill: the selected one gets a gold gradient and black text, the others a
 * dark glass capsule with a thin border. Scale and text color are animated; an unread count
 * shows as a badge.
 */
@Composable
fun HubPill(
    icon: ImageVector,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    count: Int,
) {
    val extendedColors = extended
    val haptics = rememberChatHaptics()
    // Clicks without a ripple; selection is shown by color and shadow.
    val iSrc = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(50)
    // Unselected pills shrink to 97%. The low damping ratio of 0.5 makes a pill overshoot slightly
    // as it grows back to full size on selection.
    val scale by animateFloatAsState(
        targetValue = if (selected) 1f else 0.97f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
        label = "pillScale",
    )
    val content by animateColorAsState(
        targetValue = if (selected) Color.Black else extendedColors.inkMid,
        label = "pillText",
    )
    val accent = extended.gold
    // Gold fading to 85% alpha from left to right; rebuilt on each recomposition of the pill.
    val activeBrush = Brush.horizontalGradient(listOf(accent, accent.copy(alpha = 0.85f)))
    val finalContentColor = content

    // Modifier order matters: the shadow comes before clip so the glow draws outside the clipped
    // capsule, and clickable comes before padding so the padded area is also tappable.
    Row(
        modifier = Modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .then(
                // Only the selected pill carries the glow.
                if (selected) Modifier
                    .shadow(
                        4.dp, shape,
                        ambientColor = extendedColors.gold.copy(alpha = 0.35f),
                        spotColor = extendedColors.gold.copy(alpha = 0.35f),
                    )
                    .clip(shape)
                    .background(activeBrush)
                // Unselected: the dark glass chip with a thin border.
                else Modifier
                    .clip(shape)
                    .background(extendedColors.cardElevated)
                    .border(1.dp, extendedColors.glassBorder, shape),
            )
            .clickable(interactionSource = iSrc, indication = null) {
                // Tapping the already selected pill skips the haptic but still calls onClick.
                if (!selected) haptics.tap()
                onClick()
            }
            .padding(horizontal = 16.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Icon(icon, null, Modifier.size(14.dp), tint = finalContentColor)
        Text(
            label, color = finalContentColor,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1,
        )
        // Counts of 0 or below show no badge.
        if (count > 0) {
            Box(
                modifier = Modifier
                    .defaultMinSize(18.dp, 18.dp)
                    .clip(CircleShape)
                    // A dark backing keeps the badge readable on the selected gold pill.
                    .background(if (selected) Color.Black.copy(alpha = 0.75f) else MaterialTheme.colorScheme.primary)
                    .padding(horizontal = 5.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Capped for width: 150 shows as "99+", while 99 shows as "99".
                Text(
                    text = if (count > 99) "99+" else "$count",
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Horizontally scrollable row of category pills.
 */
@Composable
fun HubPillBar(
    tabs: List<HubTab>,
    selected: Int,
    onSelect: (Int) -> Unit,
    counts: Map<HubTab, Int>,
) {
    // The bar keeps its own scroll state; only the selected index, the tabs and the counts come
    // from ChatScreen.
    val listState = rememberLazyListState()
    // Keep the selected pill in view; re-run when the tab set changes size.
    LaunchedEffect(selected, tabs.size) {
        // The range check skips scrolling when selected is not a valid pill index. Keying on
        // tabs.size re-runs the scroll when tabs are added or removed.
        if (selected in tabs.indices) listState.animateScrollToItem(selected)
    }
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Pill index i equals the pager page index because both read the same tabs list.
        itemsIndexed(tabs) { i, t ->
            HubPill(
                icon = t.icon,
                label = tabLabel(t),
                selected = i == selected,
                onClick = { onSelect(i) },
                count = counts[t] ?: 0,
            )
        }
    }
}

/**
 * Shows a skeleton, an error with retry, an empty message, or the sorted and optionally filtered
 * roster, checked in that order.
 */
@Composable
fun MyTeachersPane(
    model: MyTeachersViewModel,
    state: MyTeachersUiState,
    onRetry: () -> Unit,
    onTeacherClick: (Int, String) -> Unit,
) {
    // This pane hosts its own LazyColumn, so it registers for polling itself.
    PollWhileVisible(model)
    // A local filter is offered once the roster has more than six teachers; rows sort by
    // recency, then by name.
    var query by rememberSaveable { mutableStateOf("") }
    // Example: seven teachers show the search field; six do not.
    val canFilter = state.teachers.size > 6
    // Sorted copy, recomputed only when the teachers list changes. Ties on lastMessageAt fall back
    // to a case-insensitive name order, so "adams" comes before "Baker".
    val sorted = remember(state.teachers) {
        state.teachers.sortedWith(
            compareByDescending<MyTeacher> { it.lastMessageAt }
                .thenBy(String.CASE_INSENSITIVE_ORDER) { it.teacherName },
        )
    }
    // The query is trimmed first, so " math " matches a subjects string containing "Math". A blank
    // query returns the full sorted list.
    val shown = remember(sorted, query) {
        val q = query.trim()
        if (q.isEmpty()) sorted
        else sorted.filter { it.teacherName.contains(q, ignoreCase = true) || it.subjects.contains(q, ignoreCase = true) }
    }
    when {
        // The loading and error screens only replace an empty roster, so a refresh or a failed
        // retry keeps the current list on screen.
        state.loading && state.teachers.isEmpty() -> Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(4.dp))
            ChatSkeletonRows()
        }
        state.error != null && state.teachers.isEmpty() -> Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ChatEmptyState(
                icon = Icons.Rounded.ContactPage,
                title = tr("myteachers.load_failed", "Couldn't load teachers"),
                subtitle = state.error,
            )
            // Retry as a filled pill so it reads as an action.
            ChatActionPill(
                label = tr("Retry", "Retry"),
                color = MaterialTheme.colorScheme.primary,
                onClick = onRetry,
                style = PillStyle.FILLED,
            )
        }
        state.teachers.isEmpty() -> ChatEmptyState(
            icon = Icons.Rounded.ContactPage,
            title = tr("myteachers.empty_title", "No teachers yet"),
            subtitle = tr("myteachers.empty_subtitle", "Your subject teachers will appear here."),
        )
        else -> {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The search field is the list's first item, so it scrolls away with the rows.
                if (canFilter) {
                    item {
                        ChatSearchField(
                            query = query,
                            onQueryChange = { query = it },
                            placeholder = "Search teachers",
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
                // The current user's id goes into TeacherRow's index parameter, which forwards it
                // to senderPreviewLine.
                itemsIndexed(shown) { _, teacher ->
                    TeacherRow(
                        teacher = teacher,
                        index = state.myUserId,
                        onClick = { onTeacherClick(teacher.teacherUserId, teacher.teacherName) },
                    )
                }
            }
        }
    }
}

/**
 * Builds one inbox card for a teacher, with an accent gradient, sender preview, time and unread
 * highlight; the layout itself is in TeacherRowContent.
 */
@Composable
fun TeacherRow(teacher: MyTeacher, index: Int, onClick: () -> Unit) {
    val extendedColors = extended
    // 8-color palette, deterministic per-teacher so the gradient stays stable across refreshes.
    val palette = remember {
        listOf(
            0xFF1EA7E8, 0xFF2CC9A5, 0xFF8B5CF6, 0xFFEC4899,
            0xFFF97316, 0xFF22B5EE, 0xFF6366F1, 0xFF10B981,
        ).map { Color(it) }
    }
    // Kotlin's % keeps the sign of the left operand, so adding the palette size and taking % again
    // keeps the index in 0..7 even for a negative id. Example: id 11 gives 3, and id -3 gives 5.
    val accent = palette[(palette.size + teacher.teacherUserId % palette.size) % palette.size]
    // Remembered per accent, so the brush is rebuilt only when the teacher maps to a different
    // color.
    val grad = remember(accent) {
        Brush.linearGradient(listOf(accent.copy(alpha = 0.8f), accent))
    }
    val hasUnread = teacher.unreadCount > 0
    val you = tr("common.you", "You")
    // The keys cover every argument that varies, including the localized "You" label and the user
    // id. The line therefore updates when either changes; the fourth argument is always null here.
    val previewText = remember(teacher.lastMessageType, teacher.lastMessageText, teacher.lastSenderUserId, index, you) {
        senderPreviewLine(
            teacher.lastMessageType,
            teacher.lastMessageText,
            teacher.lastSenderUserId,
            null,
            index,
            you,
        )
    }
    val timeText = chatListTime(teacher.lastMessageAt)
    InboxCard(
        onClick = onClick,
        highlighted = hasUnread,
    ) {
        // onClick goes both to the card and to TeacherRowContent.
        TeacherRowContent(teacher, grad, previewText, hasUnread, extendedColors, timeText, onClick)
    }
}

/**
 * Backing cache for DirectionsRun; null until the getter first runs.
 */
private var _directionsRun: ImageVector? = null

/**
 * Built on first read and stored in _directionsRun, and later reads return that same instance.
 * autoMirror = true lets the icon flip in right-to-left layouts.
 */
val DirectionsRun: ImageVector
    get() {
        val cached = _directionsRun
        if (cached != null) return cached
        return ImageVector.Builder(
            name = "AutoMirrored.Rounded.DirectionsRun",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = true,
        ).apply {
            // Path coordinates are in the 24x24 viewport declared above.
            path(fill = SolidColor(Color.Black)) {
                moveTo(13.49f, 5.48f)
                curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
                reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f)
                reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f)
                moveTo(10.32f, 17.48f)
                lineToRelative(0.57f, -2.5f)
                lineToRelative(2.1f, 2.0f)
                verticalLineToRelative(5.0f)
                curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                reflectiveCurveToRelative(1.0f, -0.45f, 1.0f, -1.0f)
                verticalLineToRelative(-5.64f)
                curveToRelative(0.0f, -0.55f, -0.22f, -1.07f, -0.62f, -1.45f)
                lineToRelative(-1.48f, -1.41f)
                lineToRelative(0.6f, -3.0f)
                curveToRelative(1.07f, 1.24f, 2.62f, 2.13f, 4.36f, 2.41f)
                curveToRelative(0.6f, 0.09f, 1.14f, -0.39f, 1.14f, -1.0f)
                curveToRelative(0.0f, -0.49f, -0.36f, -0.9f, -0.85f, -0.98f)
                curveToRelative(-1.52f, -0.25f, -2.78f, -1.15f, -3.45f, -2.33f)
                lineToRelative(-1.0f, -1.6f)
                curveToRelative(-0.4f, -0.6f, -1.0f, -1.0f, -1.7f, -1.0f)
                curveToRelative(-0.3f, 0.0f, -0.5f, 0.1f, -0.8f, 0.1f)
                lineTo(7.21f, 7.76f)
                curveToRelative(-0.74f, 0.32f, -1.22f, 1.04f, -1.22f, 1.85f)
                verticalLineToRelative(2.37f)
                curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                reflectiveCurveToRelative(1.0f, -0.45f, 1.0f, -1.0f)
                verticalLineToRelative(-2.4f)
                lineToRelative(1.8f, -0.7f)
                lineToRelative(-1.6f, 8.1f)
                lineToRelative(-3.92f, -0.8f)
                curveToRelative(-0.54f, -0.11f, -1.07f, 0.24f, -1.18f, 0.78f)
                lineTo(3.09f, 17.0f)
                curveToRelative(-0.11f, 0.54f, 0.24f, 1.07f, 0.78f, 1.18f)
                lineToRelative(4.11f, 0.82f)
                curveToRelative(1.06f, 0.21f, 2.1f, -0.46f, 2.34f, -1.52f)
                close()
            }
        }.build().also { _directionsRun = it }
    }

/**
 * Backing cache for LocationOn, filled on first read.
 */
private var _locationOn: ImageVector? = null

/**
 * Same build-once pattern as DirectionsRun, but without autoMirror, so it is not flipped in
 * right-to-left layouts.
 */
val LocationOn: ImageVector
    get() {
        val cached = _locationOn
        if (cached != null) return cached
        return ImageVector.Builder(
            name = "Rounded.LocationOn",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            path(fill = SolidColor(Color.Black)) {
                moveTo(12.0f, 2.0f)
                curveToRelative(-4.2f, 0.0f, -8.0f, 3.22f, -8.0f, 8.2f)
                curveToRelative(0.0f, 3.18f, 2.45f, 6.92f, 7.34f, 11.23f)
                curveToRelative(0.38f, 0.33f, 0.95f, 0.33f, 1.33f, 0.0f)
                curveTo(17.55f, 17.12f, 20.0f, 13.38f, 20.0f, 10.2f)
                curveTo(20.0f, 5.22f, 16.2f, 2.0f, 12.0f, 2.0f)
                close()
                moveTo(12.0f, 12.0f)
                curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                curveToRelative(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f)
                curveToRelative(1.1f, 0.0f, 2.0f, 0.9f, 2.0f, 2.0f)
                curveTo(14.0f, 11.1f, 13.1f, 12.0f, 12.0f, 12.0f)
                close()
            }
        }.build().also { _locationOn = it }
    }

/*
 * Renders the Class Points screen from the view model's state: a ranked class leaderboard, or a
 * class's student board once a class is selected, with sheets, dialogs and a per-teacher overlay
 * drawn above it. ClassPointsScreen collects `model.state` and passes slices of it down to
 * stateless composables, and every user action goes back up as a view-model method reference.
 * One-shot message keys arrive through `model.messages` and become snackbars. The classroom timer
 * lives here, not in the view model: `timerMinutes` and `timerEndsAt` are saved across recreation,
 * and `Board`, `BottomBar` and `TimerPicker` read and reset them. Cards share one press effect
 * from `rememberPress` and one rounded fill from `iosCard`.
 */
package com.ralvavik.school.features.classpoints.presentation

import android.os.Build
import android.os.SystemClock
import android.view.HapticFeedbackConstants
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Casino
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Checklist
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.rounded.MilitaryTech
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material.icons.rounded.Undo
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.classpoints.data.ClassDto
import com.ralvavik.school.features.classpoints.domain.BoardStudent
import com.ralvavik.school.features.classpoints.domain.ClassPointsRules
import com.ralvavik.school.features.classpoints.domain.CpAskMode
import com.ralvavik.school.features.classpoints.domain.seeded
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.features.teacherplan.presentation.glass
import com.ralvavik.school.features.teacherplan.presentation.glassColors
import com.ralvavik.school.localization.tr
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Corner radius of the student and whole-class cards. */
val CARD_RADIUS = 20.dp

/** Fill behind the whole-class icon. */
val WholeClassGradient: Brush = Brush.linearGradient(listOf(Color(0xFF007AFF), Color(0xFF5856D6)))

/** Top-level Class Points screen: header, class list or board, bottom bar and sheets. */
@Composable
fun ClassPointsScreen(
    onBack: () -> Unit,
    onOpenReport: (Int, String) -> Unit,
    onOpenDm: (Int, String) -> Unit,
    onViewOnly: () -> Unit,
    model: ClassPointsViewModel = hiltViewModel(),
) {
    val s by model.state.collectAsState()
    val g = glassColors()
    val snackbars = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    var lastMessageKey by remember { mutableStateOf<String?>(null) }
    val nStudentsFmt = tr("cp.n_students", "%s students")
    // Gives the view model a count formatter built from the current translation, for example "%s
    // students" with 3 gives "3 students". `remember` rebuilds the lambda only when the translated
    // format changes, but it is assigned on every recomposition.
    model.manyText = remember(nStudentsFmt) { { n: Int -> nStudentsFmt.replace("%s", n.toString()) } }
    // `rememberUpdatedState` lets the collector below, which is launched once, read the latest
    // translated strings after a language change without restarting the collection.
    val messages by rememberUpdatedState(
        mapOf(
            "cp.give_failed" to tr("cp.give_failed", "Could not give the point. Try again."),
            "cp.undo_failed" to tr("cp.undo_failed", "Could not undo. Try again."),
            "cp.redeem_failed" to tr("cp.redeem_failed", "Could not redeem. Try again."),
            "cp.offline" to tr("cp.offline", "Class Points needs the internet. Connect and try again."),
            "cp.undone" to tr("cp.undone", "Undone"),
            "cp.undo_expired" to tr("cp.undo_expired", "You can only undo within 5 minutes."),
            "cp.not_allowed" to tr("cp.not_allowed", "You are not allowed to see this."),
            "cp.load_failed" to tr("cp.load_failed", "Could not load. Check the connection and try again."),
        ),
    )
    val redeemed by rememberUpdatedState(tr("cp.redeemed", "Redeemed"))
    val undoLabel by rememberUpdatedState(tr("cp.undo", "Undo"))
    val view = LocalView.current

    // Collects for the screen's whole life. lastMessageKey records the latest key; the host picks
    // each snackbar's content colour from that snackbar's own text.
    LaunchedEffect(Unit) {
        // The collection suspends for each key, so every snackbar is shown inside its own child
        // `scope.launch`. `showSnackbar` suspends until the snackbar is dismissed, and awaiting it
        // here would hold back later keys.
        model.messages.collect { key ->
            lastMessageKey = key
            // A redeem is the only message that gets haptic feedback and an Undo action. The
            // result is checked after the snackbar closes, and only a tap on the action calls
            // `undoRedeem`.
            if (key == "cp.redeemed") {
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                scope.launch {
                    val result = snackbars.showSnackbar(redeemed, actionLabel = undoLabel, duration = SnackbarDuration.Short)
                    if (result == SnackbarResult.ActionPerformed) model.undoRedeem()
                }
            } else {
                // Keys missing from the map are dropped without a snackbar, and the collection
                // moves on to the next key.
                val text = messages[key] ?: return@collect
                scope.launch { snackbars.showSnackbar(text) }
            }
        }
    }
    // `viewOnly` is nullable, and only an explicit `true` hands off to `onViewOnly`. `null` and
    // `false` do nothing. The effect re-runs each time the value changes.
    LaunchedEffect(s.viewOnly) { if (s.viewOnly == true) onViewOnly() }

    // Going back to the class list only makes sense when a class is open and there are at least
    // two classes to choose from. With a single class, back leaves the screen instead.
    val canGoBack = s.selected != null && s.classes.size > 1
    // While disabled, the system back press is not intercepted and falls through to the host's own
    // back handling.
    BackHandler(canGoBack) { model.backToClasses() }

    // 0 minutes together with an end time of 0 means no timer is running. Both values are
    // saveable, so a running countdown survives recreation.
    val timerMinutes = rememberSaveable { mutableIntStateOf(0) }
    // Holds a `SystemClock.elapsedRealtime()` deadline in milliseconds. That clock keeps counting
    // in deep sleep and ignores wall-clock changes.
    val timerEndsAt = rememberSaveable { mutableLongStateOf(0L) }
    var showTimerPicker by remember { mutableStateOf(false) }
    var showViewOnlyInfo by remember { mutableStateOf(false) }

    // Palette follows the Material background: dark below half luminance.
    val ios = if (MaterialTheme.colorScheme.background.luminance() < 0.5f) {
        // Twelve positional colours for the dark palette, in the order of the `CpIos` constructor.
        // The light branch below passes the same slots.
        CpIos(
            Color(0xFF000000), Color(0xFF2C2C2E), Color.White, Color(0xFF8E8E93),
            Color(0xFF3A3A3C), Color(0xFF8E8E93), Color(0xFF34C759), Color(0xFFFF3B30),
            Color(0xFF38383A), Color(0xFF3A3A3C), Color(0xFF1C1C1E), Color(0xFF636366),
        )
    } else {
        CpIos(
            Color(0xFFF2F2F7), Color.White, Color(0xFF000000), Color(0xFF8E8E93),
            Color(0xFFE5E5EA), Color(0xFF8E8E93), Color(0xFF34C759), Color(0xFFFF3B30),
            Color(0xFFE5E5EA), Color(0xFFF2F2F7), Color(0xFFE3E3E8), Color.White,
        )
    }

    // The outer Box lets the per-teacher page below be stacked over the whole Scaffold, header and
    // bottom bar included.
    Box(Modifier.fillMaxSize().background(ios.bg)) {
        Scaffold(
            topBar = {
                LargeTitleHeader(
                    ios, g,
                    s.selected?.name ?: tr("cp.title", "Class Points"),
                    null,
                    onBack = { if (canGoBack) model.backToClasses() else onBack() },
                    content = {
                        if (s.selected == null) {
                            // The department filter appears only when there is more than one
                            // department to switch between. Both filters appear only on the class
                            // list, not on a board.
                            if (s.departments.size > 1) DepartmentChips(s, ios, model::setDepartment)
                            PeriodSegmented(s.period, ios, model::setPeriod)
                        }
                    },
                    trailing = if (s.selected != null) {
                        { AskMenu(s.askMode, ios, g, model::setAskMode) }
                    } else {
                        // The ask-mode menu button is shown only while a board is open.
                        null
                    },
                )
            },
            bottomBar = {
                if (s.selected != null && s.board != null && s.viewOnly != true) {
                    // The bar needs a selected class with a loaded board, and is hidden only when
                    // `viewOnly` is exactly `true`. The timer button toggles: while a deadline is
                    // set it clears both timer values, otherwise it opens the picker.
                    BottomBar(
                        s, g, ios, model::canUndo, model::toggleSelectMode, model::pickRandom,
                        onTimer = {
                            if (timerEndsAt.longValue > 0L) {
                                timerMinutes.intValue = 0
                                timerEndsAt.longValue = 0L
                            } else {
                                showTimerPicker = true
                            }
                        },
                        timerRunning = timerEndsAt.longValue > 0L,
                        onUndo = model::undoLast,
                        onGive = model::giveToPicked,
                        onSelectAll = model::selectAll,
                    )
                }
            },
            snackbarHost = {
                SnackbarHost(snackbars) { data ->
                    Snackbar(
                        data,
                        containerColor = g.tile,
                        contentColor = if (data.visuals.message == messages["cp.undone"] || data.visuals.message == redeemed) g.ink else g.amber,
                        actionColor = g.blue,
                    )
                }
            },
            containerColor = Color.Transparent,
        ) { padding ->
            Box(Modifier.fillMaxSize().padding(padding)) {
                // With no class selected the body is the leaderboard. Otherwise it is the board
                // for `s.selected`.
                if (s.selected == null) {
                    ClassList(s, ios, model::selectClass, model::refresh)
                } else {
                    // Both timer callbacks reset the same two values, so running to zero and
                    // tapping the pill both end in the no-timer state. In view-only mode a
                    // whole-class tap opens the info dialog instead of the give flow.
                    Board(
                        s, g, ios, timerMinutes.intValue, timerEndsAt.longValue,
                        onTimerDone = { timerMinutes.intValue = 0; timerEndsAt.longValue = 0L },
                        onTimerStop = { timerMinutes.intValue = 0; timerEndsAt.longValue = 0L },
                        onStudent = model::tapStudent,
                        onWholeClass = { if (s.viewOnly == true) showViewOnlyInfo = true else model.openWholeClass() },
                        onRetry = model::loadBoard,
                    )
                }
            }
        }
        // Composed after the Scaffold inside the same Box, so whenever `byTeacher` is non-null the
        // teacher page covers the screen.
        s.byTeacher?.let { byTeacher ->
            ByTeacherPage(
                byTeacher, ios, g,
                ByTeacherActions(
                    onTeacher = model::openTeacher,
                    onBack = model::backToTeachers,
                    onClose = model::closeTeachers,
                    onPeriod = model::setTeachersPeriod,
                    onRetry = model::loadTeachers,
                    onRetryTeacher = model::loadTeacher,
                    onOpenClass = model::openClassFromTeachers,
                ),
            )
        }
    }
    // Sheets are composed after the body so they draw above it.
    s.confirm?.let { confirm -> ConfirmGiveSheet(confirm, g, model::confirmGive, model::cancelConfirm) }
    // The give sheet is hidden while a confirmation is pending but its target is kept. Once
    // `confirm` goes back to null and `sheet` is still set, the sheet shows again.
    val target = s.sheet?.takeIf { s.confirm == null }
    if (target != null) {
        // The report and message callbacks close the sheet first, so it is not left open when the
        // screen navigates away.
        GiveSheet(
            target, s.skills, s.giving, g, model::give, model::closeSheet,
            { st: BoardStudent -> model.closeSheet(); onOpenReport(st.id, st.name) },
            { st: BoardStudent -> model.closeSheet(); onOpenDm(st.id, st.name) },
            model::openRewards,
        )
    }
    // The rewards sheet is shown whenever `rewards` is non-null. It is composed after the give
    // sheet, so it draws above it.
    s.rewards?.let { rewards ->
        RewardsSheet(rewards, g, model::redeem, model::undoRedeem, model::loadRewards, model::closeRewards)
    }
    // Picking a duration stores both the minutes and an absolute deadline. For example, 2 minutes
    // gives now + 120,000 ms. The `60_000L` literal makes the product a Long.
    if (showTimerPicker) {
        TimerPicker(
            g,
            onPick = { minutes ->
                showTimerPicker = false
                timerMinutes.intValue = minutes
                timerEndsAt.longValue = SystemClock.elapsedRealtime() + minutes * 60_000L
            },
            onDismiss = { showTimerPicker = false },
        )
    }
    // Opened only by a whole-class tap in view-only mode, and closed by either the OK button or an
    // outside dismiss.
    if (showViewOnlyInfo) {
        AlertDialog(
            onDismissRequest = { showViewOnlyInfo = false },
            confirmButton = {
                TextButton({ showViewOnlyInfo = false }) { Text(tr("common.ok", "OK"), color = g.blue) }
            },
            title = { Text(tr("cp.not_allowed", "You are not allowed to see this."), color = g.ink) },
        )
    }
}

/** Round "more" button opening the ask-mode menu. */
@Composable
fun AskMenu(mode: CpAskMode, ios: CpIos, g: GlassColors, onPick: (CpAskMode) -> Unit) {
    // The menu's open flag is local UI state and is not saved.
    var open by remember { mutableStateOf(false) }
    Box {
        Box(
            modifier = Modifier.size(40.dp).iosCard(20.dp, ios.card).clickable { open = true },
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Rounded.MoreVert, tr("cp.more", "More"), tint = g.blue, modifier = Modifier.size(24.dp))
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // Lists one item per `CpAskMode` entry, labelled with the raw enum name. Only the
            // current mode gets a check mark.
            CpAskMode.entries.forEach { m ->
                DropdownMenuItem(
                    text = { Text(m.name, color = ios.ink) },
                    onClick = { open = false; onPick(m) },
                    trailingIcon = if (m == mode) {
                        { Icon(Icons.Rounded.Check, null, tint = g.blue) }
                    } else {
                        null
                    },
                )
            }
        }
    }
}

/** Icon-over-label button of the bottom bar. */
@Composable
fun BarButton(
    icon: ImageVector,
    label: String,
    g: GlassColors,
    enabled: Boolean = true,
    active: Boolean = false,
    onClick: () -> Unit,
) {
    // Disabled wins over active, so a disabled button is always the faded muted colour, whatever
    // `active` says.
    val tint = when {
        !enabled -> g.muted.copy(alpha = 0.45f)
        active -> g.blue
        else -> g.ink
    }
    Column(
        modifier = Modifier.clip(RoundedCornerShape(16.dp)).clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, null, tint = tint, modifier = Modifier.size(22.dp))
        Text(label, color = tint, fontSize = 11.sp, fontWeight = FontWeight.Medium, maxLines = 1)
    }
}

/** Board region: failure card, loading card, or the student grid. */
@Composable
fun Board(
    s: ClassPointsUiState,
    g: GlassColors,
    ios: CpIos,
    timerMinutes: Int,
    timerEndsAt: Long,
    onTimerDone: () -> Unit,
    onTimerStop: () -> Unit,
    onStudent: (BoardStudent) -> Unit,
    onWholeClass: () -> Unit,
    onRetry: () -> Unit,
) {
    // A board that is already loaded is shown even if a later reload failed. The failure card
    // appears only when there is no board at all.
    val board = s.board
    if (board == null && s.boardFailed) {
        RetryCard(g, onRetry)
        return
    }
    // No board and no failure means a load is in progress, so a spinner is shown.
    if (board == null) {
        CenterCard(g) { CircularProgressIndicator(color = g.blue) }
        return
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Fits as many 112dp columns as the width allows, but never fewer than 2. A 360dp width
        // gives 3 columns, and 200dp gives 1, which is raised to 2.
        val columns = (maxWidth / 112.dp).toInt().coerceAtLeast(2)
        Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            // The countdown pill needs both timer values set, so the reset state of 0 and 0 hides
            // it.
            if (timerMinutes > 0 && timerEndsAt > 0L) TimerPill(g, timerEndsAt, onTimerDone, onTimerStop)
            LazyVerticalGrid(
                columns = GridCells.Fixed(columns),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The whole-class tile always takes the first cell, ahead of the students, and it
                // is disabled while multi-select is on.
                item { WholeClassCard(board.students.size, ios, !s.selectMode, onWholeClass) }
                // Each student is marked as picked by multi-select, highlighted as the random
                // pick, and given its pending give effect from `s.fx`, if there is one.
                items(board.students) { st ->
                    StudentCard(st, g, ios, st.id in s.picked, st.id == s.randomPick, s.fx[st.id], { onStudent(st) })
                }
            }
        }
    }
}

/** Floating bottom bar: multi-select actions, or select/random/timer/undo. */
@Composable
fun BottomBar(
    s: ClassPointsUiState,
    g: GlassColors,
    ios: CpIos,
    canUndo: (Long) -> Boolean,
    onSelect: () -> Unit,
    onRandom: () -> Unit,
    onTimer: () -> Unit,
    timerRunning: Boolean,
    onUndo: () -> Unit,
    onGive: () -> Unit,
    onSelectAll: () -> Unit,
) {
    // Holds a local clock for `canUndo`. It starts at composition time and is refreshed only by
    // the loop below.
    var now by remember { mutableLongStateOf(SystemClock.elapsedRealtime()) }
    // Ticks the clock so the undo button disables once the undo window passes.
    LaunchedEffect(s.last) {
        // The loop reads `s` as captured at launch. When `last` changes, the key restarts the
        // effect, and a null `last` ends it at once. The ticks make `canUndo(now)` go false within
        // a second of the undo window closing.
        while (s.last != null) {
            now = SystemClock.elapsedRealtime()
            delay(1_000)
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .iosCard(26.dp, ios.card.copy(alpha = 0.92f))
            .padding(horizontal = 6.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Multi-select swaps the whole bar: Cancel leaves select mode through the same toggle that
        // entered it.
        if (s.selectMode) {
            BarButton(Icons.Rounded.Checklist, tr("cp.cancel", "Cancel"), g, active = true, onClick = onSelect)
            BarButton(Icons.Rounded.Groups, tr("cp.select_all", "All"), g, onClick = onSelectAll)
            val picked = s.picked
            // The label shows the pick count, for example "Give (3)". With nothing picked the
            // button is disabled and not active.
            BarButton(
                Icons.Rounded.CheckCircle, tr("cp.give", "Give") + " (" + picked.size + ")", g,
                enabled = picked.isNotEmpty(), active = picked.isNotEmpty(), onClick = onGive,
            )
        } else {
            BarButton(Icons.Rounded.Checklist, tr("cp.select_many", "Select many"), g, onClick = onSelect)
            // Disabled while a random draw is running, so a second draw cannot start on top of it.
            BarButton(Icons.Rounded.Casino, tr("cp.random", "Random"), g, enabled = !s.randomRunning, onClick = onRandom)
            val timerLabel = if (timerRunning) tr("cp.timer_stop", "Stop") else tr("cp.timer", "Timer")
            BarButton(Icons.Rounded.Timer, timerLabel, g, active = timerRunning, onClick = onTimer)
            // Enabled only while an undoable action exists and the view model still accepts undo
            // at the ticking `now`.
            BarButton(
                Icons.Rounded.Undo, tr("cp.undo", "Undo"), g,
                enabled = s.last != null && canUndo(now), onClick = onUndo,
            )
        }
    }
}

/** Two-line centered name under a card's avatar. */
@Composable
fun CardName(name: String, color: Color) {
    // `minLines = 2` gives one-line names the same height as two-line names, so tiles in a grid
    // row line up. Longer names are cut with an ellipsis.
    Text(
        name,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        color = color, fontSize = 14.sp, fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center, lineHeight = 17.5.sp,
        overflow = TextOverflow.Ellipsis, maxLines = 2, minLines = 2,
    )
}

/** Glass card pinned at the top, centring its content. */
@Composable
fun CenterCard(g: GlassColors, content: @Composable () -> Unit) {
    // The card sits at the top of the space, not in its vertical middle, and 24dp in from every
    // edge.
    Box(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        contentAlignment = Alignment.TopCenter,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().glass(g, 24.dp).padding(28.dp),
            contentAlignment = Alignment.Center,
        ) { content() }
    }
}

/** Ranked class leaderboard with pull-to-refresh. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassList(s: ClassPointsUiState, ios: CpIos, onOpen: (ClassDto) -> Unit, onRefresh: () -> Unit) {
    // A null department id means no filter. Otherwise only classes in that department are ranked.
    val classes = s.departmentId?.let { d -> s.classes.filter { it.departmentId == d } } ?: s.classes
    val period = s.period
    // Re-sorts only when the filtered list or the period changes. Ties in points are broken by
    // name and then by class group id, so the order is stable. `thenBy` places null names before
    // others.
    val rows = remember(classes, period) {
        val sorted = classes.sortedWith(
            compareByDescending<ClassDto> { pointsOf(it, period) }.thenBy { it.name }.thenBy { it.classGroupId },
        )
        // Since the list is sorted by descending points, this is the first row's points. An empty
        // list gives 0.
        val max = sorted.maxOfOrNull { pointsOf(it, period) } ?: 0
        // Ranks follow list position, so tied classes still get distinct ranks, for example 1 and
        // 2 for two classes with 15 points each.
        sorted.mapIndexed { index, dto ->
            val rank = index + 1
            val points = pointsOf(dto, period)
            // Medals go only to the top three ranks, and only when their points are positive. The
            // bar is points divided by the top score, clamped to 0..1: with a top score of 40, 10
            // points gives 0.25 and −5 gives 0. When the top score is 0 or below, no row gets a
            // bar.
            ClassRank(
                dto, points, rank,
                if (points > 0 && rank <= 3) rank else null,
                if (max > 0) (points.coerceAtLeast(0).toFloat() / max).coerceIn(0f, 1f) else null,
            )
        }
    }
    val nStudentsFmt = tr("cp.n_students", "%s students")
    val emptyClasses = tr("cp.no_classes", "You have no classes for Class Points.")

    PullToRefreshBox(
        isRefreshing = s.refreshing, onRefresh = onRefresh,
        modifier = Modifier.fillMaxSize(),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
        ) {
            // An empty filtered list shows a single message row in place of the leaderboard.
            if (rows.isEmpty()) {
                item {
                    Text(
                        emptyClasses, modifier = Modifier.fillMaxWidth().padding(24.dp),
                        color = ios.muted, fontSize = 15.sp, textAlign = TextAlign.Center,
                    )
                }
            } else {
                // The rows form one grouped card: only the first row rounds its top corners and
                // only the last rounds its bottom, so a single row rounds all four. Every row
                // except the last draws a divider.
                itemsIndexed(rows) { index, rank ->
                    val top = if (index == 0) CARD_RADIUS else 0.dp
                    val bottom = if (index == rows.lastIndex) CARD_RADIUS else 0.dp
                    LeaderRow(
                        rank, ios, nStudentsFmt, index < rows.lastIndex,
                        RoundedCornerShape(top, top, bottom, bottom),
                    ) { onOpen(rank.cls) }
                }
            }
        }
    }
}

/** Horizontal department filter chips, led by "All departments". */
@Composable
fun DepartmentChips(s: ClassPointsUiState, ios: CpIos, onPick: (Int?) -> Unit) {
    val all = tr("cp.all_departments", "All departments")
    // The "All" chip carries `null`, which clears the filter. A department with a blank name is
    // shown by its id, as "#" followed by the id.
    val chips = listOf<Pair<Int?, String>>(null to all) +
        s.departments.map { (id, name) -> Pair<Int?, String>(id, name.ifBlank { "#$id" }) }
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A tap on the chip that is already selected does nothing, so no redundant filter change
        // is sent.
        items(chips) { (id, name) ->
            val selected = s.departmentId == id
            Text(
                name,
                modifier = Modifier.clip(RoundedCornerShape(50))
                    .background(if (selected) Color(0xFF007AFF) else ios.segTrack)
                    .clickable { if (!selected) onPick(id) }
                    .padding(horizontal = 14.dp, vertical = 7.dp),
                color = if (selected) Color.White else ios.ink, fontSize = 13.sp,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium, maxLines = 1,
            )
        }
    }
}

/** Back button row, large title, optional subtitle and content below. */
@Composable
fun LargeTitleHeader(
    ios: CpIos,
    g: GlassColors,
    title: String,
    subtitle: String?,
    onBack: () -> Unit,
    content: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)? = null,
) {
    // Status-bar padding comes before the content padding, so the back button sits below the
    // system bar.
    Column(
        modifier = Modifier.fillMaxWidth().statusBarsPadding()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 6.dp),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(40.dp).iosCard(20.dp, ios.card).clickable(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.KeyboardArrowLeft, tr("common.back", "Back"), tint = g.blue, modifier = Modifier.size(28.dp))
            }
            // The weighted spacer pushes `trailing` to the far end of the row, opposite the back
            // button.
            Spacer(Modifier.weight(1f))
            trailing?.invoke()
        }
        Text(
            title, modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            color = ios.ink, fontSize = 28.sp, fontWeight = FontWeight.Bold, lineHeight = 34.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 1,
        )
        if (subtitle != null) {
            Text(subtitle, color = ios.muted, fontSize = 15.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
        content?.invoke()
    }
}

/** One leaderboard row: medal or rank, avatar, name with progress bar, net points and student count. */
@Composable
fun LeaderRow(
    rank: ClassRank,
    ios: CpIos,
    nStudentsFmt: String,
    divider: Boolean,
    shape: Shape,
    onClick: () -> Unit,
) {
    // Uses a gentler press scale (0.98) than the default 0.96, since the row spans the full width.
    val (pressScale, pressMod) = rememberPress(true, 0.98f, onClick)
    val cls = rank.cls
    // Offset keeps class avatars apart from student avatars seeded by id.
    val avatar = remember(cls.classGroupId) { seeded(cls.classGroupId + 1000000) }
    // `graphicsLayer` comes before `clip`, so the clipped card and its divider scale together when
    // pressed.
    Box(
        modifier = Modifier.fillMaxWidth()
            .graphicsLayer { scaleX = pressScale; scaleY = pressScale }
            .clip(shape).background(ios.card).then(pressMod),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = 64.dp)
                .padding(start = 14.dp, top = 8.dp, end = 14.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.width(28.dp), contentAlignment = Alignment.Center) {
                val medal = rank.medal
                // A medal only exists for ranks 1–3, so the `else` colour is used for rank 3.
                // Other rows show their rank number.
                if (medal != null) {
                    Icon(
                        Icons.Rounded.MilitaryTech, null,
                        tint = when (medal) {
                            1 -> Color(0xFFFFCC00)
                            2 -> Color(0xFFC7C7CC)
                            else -> Color(0xFFD69E5E)
                        },
                        modifier = Modifier.size(26.dp),
                    )
                } else {
                    Text(rank.rank.toString(), color = ios.muted, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                }
            }
            Spacer(Modifier.width(10.dp))
            CreatureView(avatar, Modifier.width(40.dp))
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    cls.name ?: "", color = ios.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
                // A null bar leaves out the track. A zero bar shows the empty track without a
                // fill, and any other value fills that fraction of the width.
                rank.bar?.let { fill ->
                    Box(
                        modifier = Modifier.padding(top = 6.dp).fillMaxWidth().height(5.dp)
                            .clip(RoundedCornerShape(50)).background(ios.barTrack),
                    ) {
                        if (fill > 0f) {
                            Box(
                                Modifier.fillMaxHeight().fillMaxWidth(fill)
                                    .clip(RoundedCornerShape(50)).background(ios.green),
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(horizontalAlignment = Alignment.End) {
                // `rank.points` is the value already computed for the selected period, not a total
                // read from the DTO.
                NetBadge(rank.points, ios)
                Text(
                    nStudentsFmt.replace("%s", cls.studentCount.toString()),
                    modifier = Modifier.padding(top = 3.dp), color = ios.muted, fontSize = 11.sp, maxLines = 1,
                )
            }
        }
        // The divider is drawn over the row's bottom edge and starts 104dp in, so it does not run
        // under the rank column.
        if (divider) {
            Box(
                Modifier.align(Alignment.BottomStart).padding(start = 104.dp)
                    .fillMaxWidth().height(0.5.dp).background(ios.hairline),
            )
        }
    }
}

/** Signed points pill: green above zero, red below, neutral at zero. */
@Composable
fun NetBadge(value: Int, c: CpIos, compact: Boolean = false) {
    // The sign picks the colours: positive is green with white text, negative is red with white
    // text, and zero uses the palette's neutral pair.
    val (bg, fg) = when {
        value > 0 -> c.green to Color.White
        value < 0 -> c.red to Color.White
        else -> c.zeroBg to c.zeroInk
    }
    Text(
        ClassPointsRules.signed(value),
        modifier = Modifier.clip(RoundedCornerShape(50)).background(bg)
            .padding(horizontal = if (compact) 8.dp else 10.dp, vertical = if (compact) 2.dp else 3.dp),
        color = fg, fontSize = if (compact) 12.sp else 13.sp, fontWeight = FontWeight.Bold, maxLines = 1,
    )
}

/** Today / this week segmented control. */
@Composable
fun PeriodSegmented(period: ClassPeriod, ios: CpIos, onPick: (ClassPeriod) -> Unit, tinted: Boolean = false) {
    val options = listOf(
        ClassPeriod.TODAY to tr("cp.today", "Today"),
        ClassPeriod.WEEK to tr("cp.this_week", "This week"),
    )
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp).height(34.dp)
            .clip(RoundedCornerShape(9.dp)).background(ios.segTrack).padding(2.dp),
    ) {
        // A tap on the selected segment is ignored. Only the selected segment gets the shadowed
        // thumb.
        options.forEach { (p, label) ->
            val selected = p == period
            val shape = RoundedCornerShape(7.dp)
            val thumb = if (selected) {
                // The shadow and thumb fill use the same 7dp shape as the clip applied after them,
                // so the thumb matches the tap area.
                Modifier.shadow(2.dp, shape).background(if (tinted) ios.ink else ios.segThumb, shape)
            } else {
                Modifier
            }
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight().then(thumb).clip(shape)
                    .clickable { if (!selected) onPick(p) },
                contentAlignment = Alignment.Center,
            ) {
                // When tinted, the thumb is filled with the ink colour, so the label colour is
                // picked from the background's luminance to contrast with it. Untinted labels
                // always use ink.
                val color = if (selected && tinted) {
                    if (ios.bg.luminance() < 0.5f) Color.Black else Color.White
                } else {
                    ios.ink
                }
                Text(
                    label, color = color, fontSize = 13.sp,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium, maxLines = 1,
                )
            }
        }
    }
}

/** Full-screen failure state with a retry action. */
@Composable
fun RetryCard(g: GlassColors, onRetry: () -> Unit) {
    CenterCard(g) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Icon(
                Icons.Rounded.CloudOff, contentDescription = null,
                tint = g.muted, modifier = Modifier.size(40.dp),
            )
            Text(
                tr(
                    "cp.load_error",
                    "Couldn't load Class Points. Pull to refresh or try again.",
                ),
                color = g.muted, fontSize = 14.sp, textAlign = TextAlign.Center,
            )
            // The padding after `clickable` lies inside the tap area, so the target is 8dp larger
            // on each side than the visible text.
            Text(
                tr("teacherplan.err.retry", "Try again"),
                color = g.blue, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(top = 6.dp).clickable { onRetry() }.padding(8.dp),
            )
        }
    }
}

/** "Mine" / "All teachers" scope chips. */
@Composable
fun ScopeChips(scope: String, ios: CpIos, onPick: (String) -> Unit) {
    // `scope` is matched against the literal keys "mine" and "all". Any other value leaves both
    // chips unselected.
    val options = listOf(
        "mine" to tr("cp.view_mine", "Mine"),
        "all" to tr("cp.view_all", "All teachers"),
    )
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        options.forEach { (key, label) ->
            val selected = scope == key
            Text(
                label,
                modifier = Modifier.clip(RoundedCornerShape(50))
                    .background(if (selected) Color(0xFF007AFF) else ios.segTrack)
                    .clickable { if (!selected) onPick(key) }
                    .padding(horizontal = 14.dp, vertical = 7.dp),
                color = if (selected) Color.White else ios.ink, fontSize = 13.sp,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium, maxLines = 1,
            )
        }
    }
}

/** Student tile: avatar, name, today's net badge, selection mark and give animation. */
@Composable
fun StudentCard(
    student: BoardStudent,
    g: GlassColors,
    ios: CpIos,
    selected: Boolean,
    highlighted: Boolean,
    fx: GiveFx?,
    onClick: () -> Unit,
) {
    // `pop` scales the tile and `hop` lifts it. Both rest at their start values until a give
    // effect arrives.
    val pop = remember { Animatable(1f) }
    val hop = remember { Animatable(0f) }
    // Keyed on the effect's nonce, so every new give replays the animation, even for the same
    // student. A null effect, as on first composition, plays nothing.
    LaunchedEffect(fx?.nonce) {
        if (fx == null) return@LaunchedEffect
        // The pop runs in a child coroutine alongside the hop, so both play at once. It grows to
        // 1.12 in 120ms, then springs back to 1.
        launch {
            pop.animateTo(1.12f, tween(120))
            pop.animateTo(1f, spring(dampingRatio = 0.5f))
        }
        // The hop jumps straight to full height and then settles back to 0 over 600ms. At full
        // height the tile is raised 6dp.
        hop.snapTo(1f)
        hop.animateTo(0f, tween(600))
    }
    // The random-pick highlight wins over the selection border when a student is both.
    val border = when {
        highlighted -> BorderStroke(3.dp, g.amber)
        selected -> BorderStroke(2.5.dp, g.blue)
        else -> null
    }
    val (pressScale, pressMod) = rememberPress(true, onClick = onClick)
    Box(
        modifier = Modifier
            .graphicsLayer {
                // The give pop and the press scale multiply. For example, 1.12 × 0.96 is about
                // 1.075 while both are active.
                scaleX = pop.value * pressScale
                scaleY = pop.value * pressScale
                translationY = -hop.value * 6.dp.toPx()
            }
            .iosCard(CARD_RADIUS, ios.card)
            .then(
                if (border != null) Modifier.border(border.width, border.brush, RoundedCornerShape(CARD_RADIUS)) else Modifier,
            )
            .then(pressMod)
            .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 12.dp),
    ) {
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            CreatureView(student.avatar, Modifier.width(76.dp))
            CardName(student.name, ios.ink)
        }
        // The badge is offset up and to the right from the top-right corner of the padded content,
        // so it sits near the card's corner.
        Box(Modifier.align(Alignment.TopEnd).offset(4.dp, (-6).dp)) {
            NetBadge(student.today.net, ios, compact = true)
        }
        // The check mark sits on a white circle, so it stays visible over the avatar.
        if (selected) {
            Icon(
                Icons.Rounded.CheckCircle, null, tint = g.blue,
                modifier = Modifier.align(Alignment.TopStart).size(20.dp).background(Color.White, CircleShape),
            )
        }
    }
}

/** Dialog offering countdown lengths in minutes. */
@Composable
fun TimerPicker(g: GlassColors, onPick: (Int) -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onDismiss) {
                Text(tr("common.cancel", "Cancel"), color = g.ink, fontSize = 17.sp)
            }
        },
        title = { Text(tr("cp.start_timer", "Start timer"), color = g.ink, fontSize = 17.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                // Offers fixed durations of 1, 2 and 5 minutes. A pick passes only the minute
                // count on. Cancel and outside dismiss both just close the dialog.
                listOf(1 to "1m", 2 to "2m", 5 to "5m").forEach { (m, lbl) ->
                    Column(
                        modifier = Modifier.clickable { onPick(m) }.padding(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Box(
                            modifier = Modifier.size(48.dp).clip(CircleShape)
                                .background(g.blue.copy(alpha = 0.10f)),
                            contentAlignment = Alignment.Center,
                        ) { Text(lbl, color = g.blue, fontSize = 20.sp, fontWeight = FontWeight.SemiBold) }
                    }
                }
            }
        },
    )
}

/** Running `mm:ss` countdown pill; reports completion at zero, tapping stops it. */
@Composable
fun TimerPill(g: GlassColors, endsAt: Long, onDone: () -> Unit, onStop: () -> Unit) {
    // Derived from the deadline, not counted down, and reset whenever `endsAt` changes. Integer
    // division floors the seconds: 119,500 ms left gives 119 s, shown as "01:59".
    var secondsLeft by remember(endsAt) {
        mutableLongStateOf(((endsAt - SystemClock.elapsedRealtime()) / 1000).coerceAtLeast(0L))
    }
    LaunchedEffect(endsAt) {
        // Each tick recomputes the remaining time from the clock, so late `delay` wakeups do not
        // add drift. If the deadline has already passed at launch, the loop is skipped and
        // `onDone` runs at once.
        while (secondsLeft > 0L) {
            delay(1_000)
            secondsLeft = ((endsAt - SystemClock.elapsedRealtime()) / 1000).coerceAtLeast(0L)
        }
        onDone()
    }
    // Minutes and seconds are each zero-padded to two digits.
    val mm = (secondsLeft / 60).toString().padStart(2, '0')
    val ss = (secondsLeft % 60).toString().padStart(2, '0')
    Row(
        modifier = Modifier.padding(top = 6.dp).clip(RoundedCornerShape(50)).background(g.tile)
            .clickable(onClick = onStop).padding(horizontal = 14.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Rounded.Timer, null, tint = g.blue, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        // Isolates keep the digits left-to-right in RTL layouts.
        Text("\u2066$mm:$ss\u2069", color = g.blue, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}

/** Tile that gives to the whole class. */
@Composable
fun WholeClassCard(count: Int, ios: CpIos, enabled: Boolean, onClick: () -> Unit) {
    // A disabled tile neither reacts to presses nor gives haptic feedback, because `enabled`
    // reaches the shared clickable.
    val (pressScale, pressMod) = rememberPress(enabled, onClick = onClick)
    Column(
        modifier = Modifier.graphicsLayer { scaleX = pressScale; scaleY = pressScale }
            .iosCard(CARD_RADIUS, ios.card).then(pressMod)
            .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 76dp width matches the avatar width in `StudentCard`, so this tile lines up with the
        // student tiles in the same grid row.
        Column(
            modifier = Modifier.width(76.dp).aspectRatio(0.96153843f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier.size(52.dp).clip(RoundedCornerShape(14.dp)).background(WholeClassGradient),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.Groups, null, tint = Color.White, modifier = Modifier.size(30.dp))
            }
            Text(
                count.toString(), modifier = Modifier.padding(top = 4.dp),
                color = ios.muted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1,
            )
        }
        // Uses the same two-line name block as the student tiles, so the heights line up.
        CardName(tr("cp.whole_class", "Whole class"), ios.ink)
    }
}

/** Rounded card fill; drawn directly on API 28+, shadowed background below. */
fun Modifier.iosCard(radius: Dp, color: Color): Modifier {
    val shape = RoundedCornerShape(radius)
    // From API 28 the fill is drawn straight behind the content without a shadow. `drawWithCache`
    // recomputes the corner only when the size changes. Older versions get a 3dp shadow under the
    // same shape.
    if (Build.VERSION.SDK_INT >= 28) {
        return drawWithCache {
            val corner = CornerRadius(radius.toPx())
            onDrawBehind { drawRoundRect(color, cornerRadius = corner) }
        }.clip(shape)
    }
    return shadow(3.dp, shape).background(color, shape).clip(shape)
}

/** Press feedback: the animated scale and a clickable modifier sharing one interaction source. */
@Composable
fun rememberPress(enabled: Boolean, scale: Float = 0.96f, onClick: () -> Unit): Pair<Float, Modifier> {
    // One interaction source feeds both the pressed state and the clickable, so the scale tracks
    // real presses on the returned modifier.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // A stiff, bouncy spring takes the scale to `scale` while pressed and back to 1 on release.
    val animated by animateFloatAsState(
        if (pressed) scale else 1f,
        spring(dampingRatio = 0.5f, stiffness = 1500f),
        label = "press",
    )
    val view = LocalView.current
    // The null indication turns off the ripple, so the scale is the only press feedback. Haptic
    // feedback fires before `onClick` on each accepted click.
    val modifier = Modifier.clickable(interaction, null, enabled = enabled) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        onClick()
    }
    // The caller must apply the scale itself, for example through `graphicsLayer`, and also attach
    // the modifier. One without the other gives a press with no visible scale, or a scale that
    // never moves.
    return animated to modifier
}

/*
 * Four screen pieces are built as small classes that take all their inputs in the constructor and
 * draw them from a composable invoke(). MySalaryScreenContent reads a shared MySalaryUiState,
 * picks one of five layouts (loading, error, disabled, empty or month details) and sends taps back
 * to MySalaryViewModel. AnnouncementListItem and ClassMemberExclusionActions are thin wrappers:
 * they turn card and member callbacks into calls that carry their own item, or into writes to the
 * shared selection state. ClassPointsTitleHeader works out the title, subtitle, action button and
 * trailing menu from ClassPointsUiState and passes them to LargeTitleHeader. Apart from one
 * remembered tab index, all state lives in the MutableState objects passed in, so whoever owns
 * those objects decides what these classes show.
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material.icons.rounded.Payments
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.announcement.domain.model.Announcement
import com.ralvavik.school.features.announcement.presentation.list.AnnouncementCard
import com.ralvavik.school.features.announcement.presentation.list.DeviceClass
import com.ralvavik.school.features.announcement.presentation.list.hPadding
import com.ralvavik.school.features.classchat.domain.model.ClassChatExclusions
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.features.classchat.presentation.ExclusionChip
import com.ralvavik.school.features.classpoints.domain.ClassPointsRules
import com.ralvavik.school.features.classpoints.presentation.ClassesMenu
import com.ralvavik.school.features.classpoints.presentation.ClassPointsUiState
import com.ralvavik.school.features.classpoints.presentation.ClassPointsViewModel
import com.ralvavik.school.features.classpoints.presentation.CpIos
import com.ralvavik.school.features.classpoints.presentation.GiveAllButton
import com.ralvavik.school.features.classpoints.presentation.LargeTitleHeader
import com.ralvavik.school.features.classpoints.presentation.MineOnlyMenu
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.features.transportcommon.presentation.BaError
import com.ralvavik.school.features.transportcommon.presentation.BaLoading
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.components.RoundIconButton
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.extended
import java.time.DayOfWeek
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale

/**
 * Draws the salary screen from the MutableState it is given. invoke() must run inside a
 * composition, and it is redrawn whenever that state's value is replaced.
 */
internal class MySalaryScreenContent(
    private val dark: Boolean,
    private val onBack: () -> Unit,
    private val viewModel: MySalaryViewModel,
    private val state: MutableState<MySalaryUiState>,
    private val onAskOffice: () -> Unit,
    private val ext: ExtendedColors,
) {
    @Composable
    operator fun invoke() {
        // Reading through the delegate subscribes this composition to the state, so each new
        // MySalaryUiState causes a redraw.
        val uiState by state
        // Light mode always uses a fixed grey instead of the theme background.
        val bg = if (dark) MaterialTheme.colorScheme.background else Color(0xFFF2F2F7)

        Column(
            Modifier
                .fillMaxSize()
                .background(bg)
                .drawBehind {
                    // The tint is drawn behind the content and fades to transparent at 48% of the
                    // column's height, so on an 800 px tall column it ends at 384 px.
                    drawRect(
                        Brush.verticalGradient(
                            listOf(
                                (if (dark) Color(0xFF1C2233) else Color(0xFFE3E9F6)).copy(alpha = 0.62f),
                                Color.Transparent,
                            ),
                            startY = 0f,
                            endY = size.height * 0.48f,
                        ),
                    )
                }
                .statusBarsPadding(),
        ) {
            // Name and job come from the first month with hasData, so the order of months decides
            // whose record is used. If no month has data, both are empty strings.
            val employeeName = uiState.months.firstOrNull { it.hasData }?.employeeName.orEmpty()
            val jobName = uiState.months.firstOrNull { it.hasData }?.jobName.orEmpty()
            // This only counts as a refresh while months are already shown; the very first load
            // uses the full-screen BaLoading below instead.
            Header(
                employeeName = employeeName,
                jobTitle = jobName,
                refreshing = uiState.loading && uiState.months.isNotEmpty(),
                onBack = onBack,
                onRefresh = { viewModel.refresh() },
            )

            // The branches are checked in order. Cached months take priority over both loading and
            // error, so loading=true with months present falls through to the details, which then
            // show "Updating…".
            if (uiState.loading && uiState.months.isEmpty()) {
                BaLoading()
            } else if (uiState.error != null && uiState.months.isEmpty()) {
                // An error replaces the screen only when there is nothing cached to show.
                BaError(uiState.error, onRetry = viewModel::retry)
            } else if (!uiState.enabled) {
                BaMessage(
                    icon = Icons.Rounded.Lock,
                    title = tr("mysalary.title", "My salary"),
                    body = tr(
                        "mysalary.off",
                        "Salaries are not shown in the app for your school yet.",
                    ),
                )
            } else if (uiState.months.isEmpty()) {
                BaMessage(
                    icon = Icons.Rounded.Payments,
                    title = tr("mysalary.empty", "No saved salary yet."),
                )
            } else {
                // This needs uiState.selected to be within months' indices; months is non-empty
                // here because the empty case was handled in the branch above.
                val month = uiState.months.getOrNull(uiState.selected)!!
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .navigationBarsPadding()
                        .padding(bottom = 30.dp),
                ) {
                    Spacer(Modifier.height(8.dp))
                    // Only one status line is shown, and loading wins over offline; the amber
                    // colour marks saved data.
                    if (uiState.loading || uiState.offline) {
                        Text(
                            text = if (uiState.loading) {
                                tr("mysalary.updating", "Updating…")
                            } else {
                                tr("cache.showing_saved", "Showing saved data")
                            },
                            color = if (uiState.loading) extended.inkSub else Color(0xFFD97706),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            modifier = Modifier.padding(start = 22.dp, bottom = 6.dp),
                        )
                    }
                    // Every month gets a chip, and a tap passes that chip's list index to
                    // viewModel.select.
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 18.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        itemsIndexed(uiState.months) { index, item ->
                            MonthChip(
                                month = item,
                                selected = index == uiState.selected,
                                onClick = { viewModel.select(index) },
                            )
                        }
                    }
                    // Pay period of the selected month, if one is known.
                    val salary = uiState.salaryMonths?.firstOrNull {
                        // Only the first seven characters of the two month values are compared, so
                        // two values with the same year-month prefix match even if one also
                        // carries a day. A null salaryMonths gives no match, so no range line and
                        // no full total.
                        it.month.toString().take(7) == month.month.take(7)
                    }
                    if (salary != null) {
                        Spacer(Modifier.height(10.dp))
                        // Dates are wrapped in FSI/PDI so they keep their direction inside RTL text.
                        val dateFormat = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)
                        // The English locale keeps the "d MMM" month abbreviation the same on
                        // every device.
                        val start = "\u2066" + salary.from.format(dateFormat) + "\u2069"
                        // The period ends on its last Thursday, unless that falls before the start.
                        val lastThursday = salary.to.with(TemporalAdjusters.previousOrSame(DayOfWeek.THURSDAY))
                        val end = if (lastThursday.isBefore(salary.from)) salary.to else lastThursday
                        // The start date, the adjusted end date and the week count fill the three
                        // %s slots in that order.
                        Text(
                            text = tr(
                                "mysalary.range",
                                "%s – %s · %s weeks",
                                start,
                                "\u2066" + end.format(dateFormat) + "\u2069",
                                salary.weeks.toString(),
                            ),
                            color = extended.inkSub,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 18.dp),
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    // A month without data shows only its name and a message: no receive card, no
                    // totals and no actions.
                    if (!month.hasData) {
                        // the office has not saved this month yet
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            BaMessage(
                                icon = Icons.Rounded.Payments,
                                title = monthName(month),
                                body = tr(
                                    "mysalary.not_saved",
                                    "Not saved yet. The office saves the salary at the end of the month.",
                                ),
                            )
                        }
                    } else {
                        // The card shows the answer progress and error from the state and reports
                        // the user's answer through viewModel::answer.
                        ReceiveCard(
                            month = month,
                            answering = uiState.answering,
                            error = uiState.answerError,
                            onAnswer = viewModel::answer,
                        )
                        Spacer(Modifier.height(14.dp))
                        // The entry just after the selected one is treated as the previous month,
                        // so the code relies on months being ordered newest first.
                        val previousMonth = uiState.months.getOrNull(uiState.selected + 1)
                        // The comparison month is passed only if it has data, and the full total
                        // is shown only when a pay period matched above.
                        Hero(
                            month = month,
                            previous = previousMonth?.takeIf { it.hasData },
                            showFullTotal = salary != null,
                        )
                        // This repeats the same lookup as previousMonth and gives the same value.
                        val previous = uiState.months.getOrNull(uiState.selected + 1)
                            ?.takeIf { it.hasData }
                        if (previous != null) {
                            SectionTitle(
                                tr("mysalary.prev", "Previous month"),
                            )
                            // Opening the previous month moves the selection one step along the
                            // same list the chips show.
                            PreviousRow(previous, onPrevious = { viewModel.select(uiState.selected + 1) })
                        }
                        // The lessons section is hidden when no lessons are scheduled, and also
                        // when the count is negative.
                        if (month.lessonsScheduled > 0) {
                            SectionTitle(tr("mysalary.lessons", "Lessons"))
                            LessonsCard(month)
                        }
                        Spacer(Modifier.height(24.dp))
                        // The tab index is kept by remember, not in uiState. It resets to 0
                        // whenever this branch leaves the composition, for example after selecting
                        // a month without data and then coming back.
                        var tab by remember { mutableIntStateOf(0) }
                        Segmented(
                            labels = listOf(
                                tr("mysalary.tab.details", "Details"),
                                tr("mysalary.tab.how", "How it is calculated"),
                            ),
                            selected = tab,
                            onSelect = { tab = it },
                        )
                        Spacer(Modifier.height(12.dp))
                        // Only 0 shows Details; any other index shows Timeline.
                        if (tab == 0) Details(month) else Timeline(month)
                        Spacer(Modifier.height(20.dp))
                        Actions(month, onAskOffice)
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 28.dp,
                                    top = 16.dp,
                                    end = 28.dp,
                                ),
                        ) {
                            // With a null contentDescription the icon is decorative, and
                            // accessibility services skip it.
                            Icon(
                                Icons.Rounded.Info,
                                contentDescription = null,
                                tint = ext.inkHint,
                                modifier = Modifier
                                    .padding(top = 2.dp)
                                    .size(17.dp),
                            )
                            Spacer(Modifier.width(8.dp))
                            // Live months explain that their numbers come from check-ins; saved
                            // months point to the office instead.
                            Text(
                                text = if (month.isLive) tr(
                                    "mysalary.footer_live",
                                    "Live: counted from your check-ins so far and updated every day. Penalties and rewards are added by the office when it saves the month.",
                                ) else tr(
                                    "mysalary.footer",
                                    "These are the numbers the office saved. Ask the office if something looks wrong.",
                                ),
                                color = ext.inkHint,
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one announcement card with padding that depends on the device class. The second card
 * callback does not call onOpen; it stores this announcement in the shared selected state, which
 * code holding the same MutableState can react to.
 */
internal class AnnouncementListItem(
    private val deviceClass: DeviceClass,
    private val announcement: Announcement,
    private val onOpen: (Announcement) -> Unit,
    private val onMore: (Announcement) -> Unit,
    private val dark: Boolean,
    private val selected: MutableState<Announcement?>,
) {
    @Composable
    operator fun invoke() {
        // The arguments are positional, so their order must match AnnouncementCard's parameters;
        // swapping two of the lambdas would silently swap the actions.
        AnnouncementCard(
            announcement,
            { onOpen(announcement) },
            { selected.value = announcement },
            Modifier.padding(horizontal = deviceClass.hPadding, vertical = 9.dp),
            { onMore(announcement) },
            dark,
        )
    }
}

/**
 * Draws the trailing controls for one class chat member. The excluded flag chooses between a
 * single restore chip and a stop button, and the choice is reported through onToggle together with
 * the member.
 */
internal class ClassMemberExclusionActions(
    private val trailing: (ClassChatMember) -> (@Composable () -> Unit)?,
    private val member: ClassChatMember,
    private val excluded: Boolean,
    private val onToggle: (ClassChatMember, Boolean) -> Unit,
    private val exclusions: ClassChatExclusions,
    private val ext: ExtendedColors,
) {
    @Composable
    operator fun invoke() {
        // trailing may return null for a member, and then nothing extra is drawn before the
        // exclusion controls.
        trailing(member)?.invoke()
        // Restoring calls onToggle with false; the stop button below calls it with true, so the
        // Boolean is the new excluded value being asked for.
        if (excluded) {
            ExclusionChip(
                tr("classchat.excl.stopped", "Stopped") + " · " + tr("classchat.excl.restore", "Restore"),
                Color(0xFFDC2626),
                { onToggle(member, false) },
            )
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The suggestion chip is only shown for members whose userId is in
                // exclusions.suggested, and it is given no click handler.
                if (member.userId in exclusions.suggested) {
                    ExclusionChip(
                        tr("classchat.excl.suggested", "Suggested"),
                        Color(0xFFD97706),
                        null,
                    )
                }
                RoundIconButton(
                    Icons.Rounded.NotificationsOff,
                    { onToggle(member, true) },
                    ext.inkHint,
                    contentDescription = tr("classchat.excl.stop", "Stop posts"),
                )
            }
        }
    }
}

/**
 * Builds the large title bar for the class points screen. Every label and button is worked out
 * from the current ClassPointsUiState each time it is drawn, and the result is passed to
 * LargeTitleHeader.
 */
internal class ClassPointsTitleHeader(
    private val ios: CpIos,
    private val colors: GlassColors,
    private val inClass: Boolean,
    private val viewModel: ClassPointsViewModel,
    private val onBack: () -> Unit,
    private val state: MutableState<ClassPointsUiState>,
) {
    @Composable
    operator fun invoke() {
        val uiState by state
        // The personal wording is used only when board.mine is exactly true; a null board or false
        // gives the class wording.
        val todayFormat = if (uiState.board?.mine == true) {
            tr("cp.my_today_points", "%s of your points today")
        } else {
            tr("cp.today_points", "%s class points today")
        }
        val mineOnlyNote = tr("cp.mine_only_note", "Only the points you gave are shown")
        val viewOnlyLabel = tr("cp.view_only", "View only")
        // With no class selected the title falls back to the fixed label. The subtitle below
        // replaces each %s with ClassPointsRules.signed(board.classToday), adds the view-only
        // label for read-only classes, and stays null without a board or a selected class.
        val title = uiState.selected?.name ?: tr("cp.title", "Class Points")
        // Today's total is only shown once a class is open.
        val subtitle = uiState.board?.takeIf { uiState.selected != null }?.let { board ->
            todayFormat.replace("%s", ClassPointsRules.signed(board.classToday)) +
                if (uiState.readOnlyClass) " · $viewOnlyLabel" else ""
        }

        // A class can be given to unless canGive is exactly false, so null counts as allowed.
        // Example: no class selected and every class has canGive=false gives no action; one class
        // with canGive=null shows the button.
        val action: (@Composable () -> Unit)? =
            if (!uiState.viewOnly && !uiState.readOnlyClass &&
                (uiState.selected != null || uiState.classes.any { it.canGive != false })
            ) {
                { GiveAllButton(ios, colors, viewModel, state) }
            } else {
                null
            }

        // The cases are checked in order. The class menu needs the list to be loaded without
        // failure, not marked unavailable and non-empty; otherwise, with a class open, the next
        // case decides.
        val trailing: (@Composable () -> Unit)? = when {
            uiState.selected == null && !uiState.loading && !uiState.failed &&
                !uiState.notAvailable && uiState.classes.isNotEmpty() -> {
                { ClassesMenu(state, ios, viewModel) }
            }
            // board.canSeeAll is used when it is not null. When it is null, including when there
            // is no board, the selected class's canSeeAll decides. Example: board null and
            // selected.canSeeAll true still shows the menu; board.mine true shows it as well.
            uiState.selected != null &&
                ((uiState.board?.canSeeAll ?: (uiState.selected?.canSeeAll == true)) ||
                    uiState.board?.mine == true) -> {
                { MineOnlyMenu(ios, mineOnlyNote, viewModel, state) }
            }
            else -> null
        }

        // Back depends on the inClass constructor flag, not on uiState.selected: inside a class it
        // calls closeClass, otherwise it leaves through onBack.
        LargeTitleHeader(
            ios,
            colors,
            title,
            subtitle,
            { if (inClass) viewModel.closeClass() else onBack() },
            trailing,
            action,
        )
    }
}

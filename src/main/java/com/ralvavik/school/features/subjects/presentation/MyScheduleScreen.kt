/*
 * Renders the signed-in user's weekly timetable, resolved through Hilt, as a column with header
 * buttons, a day title, a row of weekday pills and the chosen day's lesson cards. MyScheduleScreen
 * asks the view model to load once, then picks a loading, error or content layout from the
 * collected state. Picking a pill goes back through selectDay, and the new state re-renders the
 * title, pills and list. Weekday ids 1–5 (Sunday–Thursday) are turned into java.time days for
 * locale names and into translation keys, with the bucket's own names as fallback. Small staggered
 * reveal and pulse animations run on top of the data.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.EventAvailable
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Calendar
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.delay

/**
 * Today's weekDayId: Sun=1..Thu=5, -1 on any other day.
 *
 * `Calendar.DAY_OF_WEEK` returns Sun=1..Sat=7. Map once.
 */
internal fun todayWeekDayId(): Int {
    // Calendar.getInstance() uses the default time zone and locale, and the result is read fresh
    // on each call. Friday and Saturday map to -1, so no pill gets the today dot on those days.
    val cal = Calendar.getInstance()
    return when (cal.get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY    -> 1
        Calendar.MONDAY    -> 2
        Calendar.TUESDAY   -> 3
        Calendar.WEDNESDAY -> 4
        Calendar.THURSDAY  -> 5
        else -> -1
    }
}

/**
 * Turns a weekDayId into java.time's DayOfWeek so the locale can supply the day name. Null for any
 * id outside 1–5 makes callers fall back to the bucket's own name strings.
 */
private fun dowOf(weekDayId: Int): java.time.DayOfWeek? = when (weekDayId) {
    1 -> DayOfWeek.SUNDAY
    2 -> DayOfWeek.MONDAY
    3 -> DayOfWeek.TUESDAY
    4 -> DayOfWeek.WEDNESDAY
    5 -> DayOfWeek.THURSDAY
    else -> null
}

/**
 * Builds the translation key for a day name. For example, style "full" with id 3 gives
 * "weekday.full.tue". Every id outside 1–5 shares the one "unknown" key.
 */
private fun weekdayKey(style: String, weekDayId: Int): String = when (weekDayId) {
    1 -> "weekday.$style.sun"
    2 -> "weekday.$style.mon"
    3 -> "weekday.$style.tue"
    4 -> "weekday.$style.wed"
    5 -> "weekday.$style.thu"
    else -> "weekday.$style.unknown"
}

// First locale of the current configuration.
@Composable
private fun currentLocale(): java.util.Locale {
    // Reading LocalConfiguration makes every caller recompose when the configuration changes, so
    // day names follow a language switch.
    val cfg = androidx.compose.ui.platform.LocalConfiguration.current
    return cfg.locales[0]
}

/**
 * The when block checks isLoading before error, so a state that has both shows the spinner. The
 * error view's retry and the header's AutoAwesome button both call loadFromSession again.
 */
@Composable
fun MyScheduleScreen(
    onNavigateBack: () -> Unit,
) {
    val vm: MyScheduleViewModel = hiltViewModel()
    val state by vm.state.collectAsStateWithLifecycle()
    val scheme = MaterialTheme.colorScheme

    // The Unit key runs the load once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.loadFromSession() }

    Box(modifier = Modifier.fillMaxSize().background(scheme.background)) {
        // The background is drawn under a Scaffold with a transparent container so that the
        // gradient shows through behind all three states.
        ThemedBackground()
        Scaffold(containerColor = Color.Transparent) { padding ->
            when {
                state.isLoading -> LoadingState(Modifier.padding(padding))
                state.error != null -> ErrorState(
                    message = state.error!!,
                    onRetry = { vm.loadFromSession() },
                    modifier = Modifier.padding(padding),
                )
                else -> ScheduleContent(
                    state = state,
                    onBack = onNavigateBack,
                    onSelectDay = { vm.selectDay(it) },
                    onRetry = { vm.loadFromSession() },
                    padding = padding,
                )
            }
        }
    }
}

// ── Animated background ──────────────────────────────────────────────────────
@Composable
private fun ThemedBackground() {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // The dark theme gets a moving glow. The light theme gets a static three-stop gradient.
    if (ext.isDark) {
        val transition = rememberInfiniteTransition(label = "sch_aurora")
        // Phase sweeps 0 to 2π over 18 s and restarts. Since sin and cos have the same value at 0
        // and 2π, the glows loop with no visible jump.
        val phase by transition.animateFloat(
            initialValue = 0f,
            targetValue = (Math.PI * 2).toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 18000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "phase",
        )
        Box(
            modifier = Modifier.fillMaxSize().drawBehind {
                // Phase is read inside drawBehind, so each animation frame redraws this layer
                // without recomposing the screen.
                val w = size.width
                val h = size.height
                val base = scheme.background
                val c1 = scheme.primary
                val c2 = scheme.secondary
                val c3 = scheme.tertiary
                // Each glow orbits a fixed anchor. For c1 at phase 0 the centre is (0.30w, 0.18h),
                // and at π/2 it is (0.20w, 0.24h).
                val c1Center = Offset(
                    0.20f * w + 0.10f * w * cos(phase),
                    0.18f * h + 0.06f * h * sin(phase),
                )
                val c2Center = Offset(
                    0.85f * w + 0.10f * w * sin(phase),
                    0.30f * h + 0.08f * h * cos(phase),
                )
                // The 1.2-radian offset on x keeps the third glow out of step with the first, even
                // though both use cos(phase).
                val c3Center = Offset(
                    0.50f * w + 0.18f * w * cos(phase + 1.2f),
                    0.85f * h + 0.05f * h * sin(phase),
                )
                // The layers paint in order: an opaque base, then three translucent radial glows
                // that each fade to transparent at their radius, then a scrim.
                drawRect(brush = SolidColor(base))
                drawRect(
                    brush = Brush.radialGradient(
                        colors = listOf(c1.copy(alpha = 0.42f), Color.Transparent),
                        center = c1Center, radius = size.width * 0.85f,
                    ),
                )
                drawRect(
                    brush = Brush.radialGradient(
                        colors = listOf(c2.copy(alpha = 0.30f), Color.Transparent),
                        center = c2Center, radius = size.width * 0.95f,
                    ),
                )
                drawRect(
                    brush = Brush.radialGradient(
                        colors = listOf(c3.copy(alpha = 0.30f), Color.Transparent),
                        center = c3Center, radius = size.width * 0.80f,
                    ),
                )
                // The vertical scrim darkens the top and bottom edges, the bottom slightly more,
                // and leaves the middle clear.
                drawRect(
                    brush = Brush.verticalGradient(
                        listOf(Color(0x55000000), Color(0x00000000), Color(0x66000000)),
                    ),
                )
            },
        )
    } else {
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    listOf(scheme.background, scheme.surface, scheme.background),
                ),
            ),
        )
    }
}

// ── Main content (top chrome + day picker + lessons list) ───────────────────

@Composable
private fun ScheduleContent(
    state: MyScheduleState,
    onBack: () -> Unit,
    onSelectDay: (Int) -> Unit,
    onRetry: () -> Unit,
    padding: androidx.compose.foundation.layout.PaddingValues,
) {
    // activeDay is null when no day is selected or the selected id matches no bucket. That null
    // leads to the empty-day view below.
    val activeDay = state.days.firstOrNull { it.weekDayId == state.selectedWeekDayId }
    // remember has no key, so today is computed once while the screen stays composed. It does not
    // move forward at midnight.
    val todayId = remember { todayWeekDayId() }
    val ext = MaterialTheme.extended

    // wrapContentWidth lets the column be narrower than the screen and centres it, widthIn caps
    // it, and the later fillMaxWidth fills up to that cap. Only the top inset is applied here, and
    // the bottom inset is passed down to the list or the empty view.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentWidth()
            .widthIn(max = 640.dp)   // readable column on wide screens
            .fillMaxWidth()
            .padding(top = padding.calculateTopPadding()),
    ) {
        // ── Top chrome ────────────────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            GlassIconButton(icon = Icons.AutoMirrored.Rounded.ArrowBack, onClick = onBack)
            Spacer(Modifier.weight(1f))
            // This header button reloads the schedule through the same callback as the error
            // view's retry.
            GlassIconButton(icon = Icons.Rounded.AutoAwesome, onClick = onRetry)
        }

        // ── Hero ───────────────────────────────────────────────────────────
        StaggerIn(0) {
            // The StaggerIn indices 0, 1 and 2 reveal the hero, the pills and the section label 0,
            // 100 and 200 ms after first composition.
            HeroBlock(activeDay, state.totalLessons, state.mode)
        }

        Spacer(Modifier.height(20.dp))

        // ── Day pill row ──────────────────────────────────────────────────
        StaggerIn(1) {
            DayChipRow(
                days = state.days,
                selected = state.selectedWeekDayId,
                today = todayId,
                onSelect = onSelectDay,
            )
        }

        Spacer(Modifier.height(22.dp))

        // ── Lessons ───────────────────────────────────────────────────────
        if (activeDay == null || activeDay.lessons.isEmpty()) {
            // The empty view fills the remaining space and takes the bottom inset itself, because
            // the lesson list is not composed in this branch.
            EmptyDayState(Modifier.fillMaxSize().padding(bottom = padding.calculateBottomPadding()))
        } else {
            StaggerIn(2) {
                // The section label depends on mode: Student mode uses the "classes" key, and
                // every other mode uses the "lessons" key.
                Text(
                    text = tr(
                        if (state.mode == ScheduleMode.Student) "my_schedule.section_classes" else "my_schedule.section_lessons",
                        if (state.mode == ScheduleMode.Student) "CLASSES" else "LESSONS",
                    ),
                    color = ext.inkHint,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 2.sp,
                    modifier = Modifier.padding(start = 24.dp, bottom = 10.dp),
                )
            }
            // The extra 24 dp on top of the bottom inset lets the last card scroll clear of the
            // navigation bar.
            LazyColumn(
                contentPadding = PaddingValues(
                    start = 16.dp, end = 16.dp, top = 0.dp,
                    bottom = padding.calculateBottomPadding() + 24.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Items are keyed by lesson id, so item state follows a lesson when the list
                // changes. LazyColumn throws if two lessons share an id.
                items(activeDay.lessons, key = { it.id }) { lesson ->
                    LessonCard(lesson, showTeacher = state.mode == ScheduleMode.Teacher)
                }
            }
        }
    }
}

// ── Hero — big day name + lesson-count subtitle ─────────────────────────────

@Composable
private fun HeroBlock(activeDay: DayBucket?, totalLessons: Int, mode: ScheduleMode) {
    // The title falls back in order: the locale's full java.time name for ids 1–5, then the
    // bucket's weekDayName, then a dash when no day is selected.
    val ext = MaterialTheme.extended
    val localeCtx = currentLocale()
    val fullName = activeDay?.let { dowOf(it.weekDayId) }
        ?.getDisplayName(TextStyle.FULL, localeCtx)
        ?: activeDay?.weekDayName ?: "—"
    // The resolved name goes to tr as the second argument under the day's "full" key. With no
    // active day the dash is shown directly.
    val displayName = activeDay?.let { tr(weekdayKey("full", it.weekDayId), fullName) } ?: fullName

    // Only the selected day's count is animated. animateIntAsState steps from the previous value
    // to the new one over 700 ms, so going from 3 to 5 passes through 4.
    val total = activeDay?.lessons?.size ?: 0
    val animatedTotal by androidx.compose.animation.core.animateIntAsState(
        targetValue = total,
        animationSpec = tween(durationMillis = 700),
        label = "lessonCount",
    )
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 4.dp),
    ) {
        Text(
            text = displayName,
            color = ext.inkStrong,
            fontSize = 36.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = -1.sp,
            lineHeight = 40.sp,
        )
        Spacer(Modifier.height(6.dp))
        // The subtitle gets the animated count so its number ticks along with the animation, while
        // the weekly total is passed unanimated.
        Text(
            text = buildSubtitle(animatedTotal, totalLessons, mode),
            color = ext.inkSub,
            fontSize = 14.sp,
        )
    }
}

// Count of the selected day's classes or lessons; on a free day, the week's total.
@Composable
private fun buildSubtitle(count: Int, totalLessons: Int, mode: ScheduleMode): String = when {
    // A count of 1 picks the singular key. Otherwise the "%d" template is used, which is formatted
    // even when the singular text replaces it.
    count > 0 && mode == ScheduleMode.Student -> {
        val many = tr("my_schedule.subtitle_classes", "%d classes").format(count)
        if (count == 1) tr("my_schedule.subtitle_one_class", "1 class") else many
    }
    count > 0 && mode == ScheduleMode.Teacher -> {
        val many = tr("my_schedule.subtitle_lessons", "%d lessons").format(count)
        if (count == 1) tr("my_schedule.subtitle_one_lesson", "1 lesson") else many
    }
    // Reached when the selected day has no lessons. With 0 lessons today and 12 in the week, the
    // text is "Free day · 12 this week". When both are 0 the last branch gives "No classes".
    totalLessons > 0 -> tr("my_schedule.subtitle_free_day", "Free day · %d this week").format(totalLessons)
    else -> tr("my_schedule.subtitle_no_classes", "No classes")
}

// ── GlassIconButton — round glass header icon ───────────────────────────────

@Composable
private fun GlassIconButton(icon: ImageVector, onClick: () -> Unit) {
    val ext = MaterialTheme.extended
    // Clip comes before background, border and clickable, so the fill and the touch ripple stay
    // inside the 40 dp circle.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = ext.inkStrong,
            modifier = Modifier.size(18.dp),
        )
    }
}

// ── Day chip row — Today highlighted, selected filled gradient ──────────────

@Composable
private fun DayChipRow(
    days: List<DayBucket>,
    selected: Int?,
    today: Int,
    onSelect: (Int) -> Unit,
) {
    // Pills are keyed by weekDayId, so two buckets with the same id would make LazyRow throw. A
    // null selection leaves every pill unselected.
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(days, key = { it.weekDayId }) { day ->
            DayPill(
                bucket = day,
                isSelected = selected == day.weekDayId,
                isToday = today == day.weekDayId,
                onClick = { onSelect(day.weekDayId) },
            )
        }
    }
}

@Composable
private fun DayPill(
    bucket: DayBucket,
    isSelected: Boolean,
    isToday: Boolean,
    onClick: () -> Unit,
) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // The short label falls back the same way as the hero title: the locale's short java.time name
    // for ids 1–5, otherwise the bucket's weekDayShort.
    val localeCtx = currentLocale()
    val shortName = dowOf(bucket.weekDayId)
        ?.getDisplayName(TextStyle.SHORT, localeCtx)
        ?: bucket.weekDayShort
    val label = tr(weekdayKey("short", bucket.weekDayId), shortName)
    // The selected pill gets the primary-to-secondary gradient with white text and no visible
    // border. The others get the glass fill and border.
    val background: Brush = when {
        isSelected -> Brush.linearGradient(listOf(scheme.primary, scheme.secondary))
        else -> SolidColor(ext.glassFill)
    }
    val borderColor = if (isSelected) Color.Transparent else ext.glassBorder
    val textColor = if (isSelected) Color.White else ext.inkStrong

    // Every pill creates this transition, but only the today dot of an unselected pill reads it.
    // Its alpha goes 0.6 → 1 → 0.6, taking 1.4 s each way.
    val pulseInfinite = rememberInfiniteTransition(label = "today_pulse")
    val pulse by pulseInfinite.animateFloat(
        initialValue = 0.6f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1400, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "p",
    )

    // A 999 dp corner radius is larger than half the pill's height, so both ends are fully round
    // whatever the label width.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(background)
            .border(1.dp, borderColor, RoundedCornerShape(999.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The today dot stays solid white on a selected pill, and pulses in the primary colour
        // otherwise.
        if (isToday) {
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(
                        if (isSelected) Color.White else scheme.primary.copy(alpha = pulse),
                    ),
            )
            Spacer(Modifier.width(6.dp))
        }
        Text(
            text = label,
            color = textColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The count badge appears only on days that have lessons, so a free day shows just its
        // name.
        if (bucket.lessons.isNotEmpty()) {
            Spacer(Modifier.width(6.dp))
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(
                        if (isSelected) Color.White.copy(alpha = 0.25f) else ext.cardMuted,
                    )
                    .padding(horizontal = 6.dp, vertical = 1.dp),
            ) {
                Text(
                    text = bucket.lessons.size.toString(),
                    color = textColor,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

// ── Lesson card — number medallion + content stack ──────────────────────────

@Composable
private fun LessonCard(
    lesson: ScheduleLesson,
    showTeacher: Boolean,
) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // The shadow is used only in the light theme. In the dark theme the card relies on the glass
    // fill and border.
    val cardShadow = if (!ext.isDark) Modifier.shadow(
        elevation = 2.dp, shape = RoundedCornerShape(22.dp),
    ) else Modifier
    val cardBg = if (ext.isDark) ext.glassFill else ext.cardElevated
    val cardBorder = if (ext.isDark) ext.glassBorder else scheme.outlineVariant

    // The shadow is applied before the clip so it is drawn outside the rounded shape instead of
    // being clipped away. Padding comes last so it insets the content, not the background.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(cardShadow)
            .clip(RoundedCornerShape(22.dp))
            .background(cardBg)
            .border(1.dp, cardBorder, RoundedCornerShape(22.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Number medallion
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(
                        Brush.linearGradient(listOf(scheme.primary, scheme.secondary)),
                    )
                    .border(
                        width = 1.dp,
                        color = Color.White.copy(alpha = 0.18f),
                        shape = CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = lesson.lessonNumber.toString(),
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.width(14.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = tr("my_schedule.lesson_label", "LESSON %d").format(lesson.lessonNumber),
                    color = scheme.primary,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 1.5.sp,
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = lesson.subjectName,
                    color = ext.inkStrong,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 22.sp,
                )
                Spacer(Modifier.height(2.dp))
                // With a non-blank groupName the line reads like "7B, Section 2". With a null or
                // blank groupName only className is shown.
                Text(
                    text = if (!lesson.groupName.isNullOrBlank())
                        tr("my_schedule.class_section_format", "%s, Section %s")
                            .format(lesson.className, lesson.groupName)
                    else lesson.className,
                    color = ext.inkSub,
                    fontSize = 13.sp,
                )
            }
        }
        // The teacher row needs both Teacher mode and a non-blank name. isNullOrBlank's contract
        // smart-casts teacherName to non-null for the Text below.
        if (showTeacher && !lesson.teacherName.isNullOrBlank()) {
            Spacer(Modifier.height(12.dp))
            // A 1 dp rule in the glass border colour separates the teacher row from the lesson
            // details.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(ext.glassBorder),
            )
            Spacer(Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(scheme.primary.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Person,
                        contentDescription = null,
                        tint = scheme.primary,
                        modifier = Modifier.size(15.dp),
                    )
                }
                Spacer(Modifier.width(10.dp))
                Text(
                    text = lesson.teacherName,
                    color = ext.inkSub,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

// ── Stagger reveal: fades and slides content in after index * perItemDelay ms ─

@Composable
private fun StaggerIn(index: Int, perItemDelay: Int = 100, content: @Composable () -> Unit) {
    // The visible flag is remembered per call site, and the effect runs once. Content that stays
    // composed does not replay, while a block that leaves and re-enters composition starts hidden
    // and animates again.
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // The delay grows with the index. Index 2 at the default 100 ms waits 200 ms.
        delay((index * perItemDelay).toLong())
        visible = true
    }
    // The content fades in over 280 ms while rising from a sixth of its own height. A 60 px block
    // starts 10 px lower.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(280)) + slideInVertically(
            animationSpec = tween(360, easing = EaseOutCubic),
            initialOffsetY = { it / 6 },
        ),
        exit = fadeOut(),
    ) { content() }
}

// ── Loading / error / empty states ──────────────────────────────────────────

@Composable
private fun LoadingState(modifier: Modifier = Modifier) {
    val scheme = MaterialTheme.colorScheme
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = scheme.primary, strokeWidth = 2.dp)
    }
}

@Composable
private fun ErrorState(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // The red is fixed and does not come from the theme, so it is the same in light and dark
    // modes.
    val danger = Color(0xFFF87171)
    Column(
        modifier = modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // An 80 dp circle with a radial fade puts a soft red halo behind the error icon.
        Box(
            modifier = Modifier.size(80.dp).clip(CircleShape)
                .background(Brush.radialGradient(listOf(danger.copy(alpha = 0.45f), Color.Transparent))),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Rounded.ErrorOutline, null, tint = danger, modifier = Modifier.size(34.dp))
        }
        Spacer(Modifier.height(18.dp))
        Text(
            text = tr("my_schedule.error_title", "Couldn't load schedule"),
            color = ext.inkStrong,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = message,
            color = ext.inkSub,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
        Spacer(Modifier.height(20.dp))
        // The retry button is a clickable gradient Box rather than a Material button, clipped to
        // 14 dp corners so the ripple follows the shape.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(Brush.linearGradient(listOf(scheme.primary, scheme.secondary)))
                .clickable(onClick = onRetry)
                .padding(horizontal = 22.dp, vertical = 12.dp),
        ) {
            Text(tr("common.try_again", "Try again"), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

@Composable
private fun EmptyDayState(modifier: Modifier = Modifier) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // The column does not size itself. The caller's fillMaxSize is what lets the Center
    // arrangement centre the content vertically.
    Column(
        modifier = modifier.padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Box(
            modifier = Modifier.size(84.dp).clip(CircleShape)
                .background(Brush.radialGradient(listOf(scheme.primary.copy(alpha = 0.5f), Color.Transparent))),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Rounded.EventAvailable, null, tint = scheme.primary, modifier = Modifier.size(36.dp))
        }
        Spacer(Modifier.height(18.dp))
        Text(
            text = tr("my_schedule.empty_title", "No classes"),
            color = ext.inkStrong,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(6.dp))
        Text(tr("my_schedule.empty_body", "Nothing scheduled for this day."), color = ext.inkSub, fontSize = 13.sp)
    }
}

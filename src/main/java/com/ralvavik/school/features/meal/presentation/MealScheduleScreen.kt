/*
 * Renders the meal schedule screen from a view model's state, showing either a spinner, an error
 * panel or a scrolling list of meals grouped by weekday. MealScheduleScreen collects the state and
 * passes the refresh and week-selection callbacks down. MealsContent builds a lazy list: a top
 * bar, optional week chips and a week label, then a header and cards for each day, with days
 * ordered by DAY_ORDER. Each MealListCard works out its accent colour, icon, image URL and title
 * from one MealSchedule. The gold palette helpers and the shared ExtendedColors keep badges, chips
 * and cards consistent in light and dark themes.
 */
package com.ralvavik.school.features.meal.presentation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBackIos
import androidx.compose.material.icons.rounded.Cake
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.Coffee
import androidx.compose.material.icons.rounded.DinnerDining
import androidx.compose.material.icons.rounded.Inbox
import androidx.compose.material.icons.rounded.LocalDining
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Restaurant
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.features.meal.domain.model.MealSchedule
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosGold
import com.ralvavik.school.ui.IosOrange
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosRed
import com.ralvavik.school.ui.IosRoundButton
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.getExtended

/**
 * Light-theme fill for the selected chip and for the count badges; goldSoft swaps it for
 * translucent IosGold in dark mode.
 */
val GoldSoft    = Color(0xFFF6E7C1)
val MealGreen   = Color(0xFF059669)
val MealOtherBlue = Color(0xFF3B82F6)
/**
 * Sunday-first calendar order used to sort the day groups. Matching is exact and case-sensitive,
 * so a dayOfWeek such as "monday" counts as unrecognised and is placed after the known days.
 */
val DAY_ORDER = listOf("Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday")
/**
 * Picks the soft gold fill for the current theme: IosGold at 22% alpha when dark, otherwise the
 * fixed GoldSoft colour.
 */
fun goldSoft(c: ExtendedColors) = if (c.isDark) IosGold.copy(alpha = 0.22f) else GoldSoft

/**
 * Entry composable. It shows only one of three states and forwards the view model's refresh and
 * selectWeek callbacks to whichever child is shown.
 */
@Composable
fun MealScheduleScreen(
    onBack:   () -> Unit,
    onMealClick: (MealSchedule) -> Unit,
    viewModel: MealScheduleViewModel = hiltViewModel(),
) {
    // Each new state emission recomposes the screen, so the branch below is re-evaluated whenever
    // loading, error or filtered meals change.
    val state by viewModel.state.collectAsState()
    val c = getExtended()
    // Starts false so the first frame renders at alpha 0 and MealsContent can fade in. Because it
    // is saveable, it is already true after a configuration change, so the fade does not replay.
    var contentVisible by rememberSaveable { mutableStateOf(false) }

    // Runs once when the screen enters composition, flipping the flag that drives the 600 ms
    // fade-in.
    LaunchedEffect(Unit) {
        contentVisible = true
    }

    IosPage {
        // Order matters. Loading wins over everything, and the error panel is shown only when
        // there are no filtered meals. When an error arrives while meals are still present, the
        // list stays on screen and this screen does not display the error.
        when {
            state.isLoading -> LoadingState()
            // The error was checked non-null in the same condition, which is what the !! below
            // relies on.
            state.error != null && state.filtered.isEmpty() -> ErrorState(
                message   = state.error!!,
                colors    = c,
                onRetry   = { viewModel.refresh() },
            )
            else -> MealsContent(
                state          = state,
                colors         = c,
                contentVisible = contentVisible,
                onBack         = onBack,
                onRefresh      = { viewModel.refresh() },
                onSelectWeek   = viewModel::selectWeek,
                onMealClick    = onMealClick,
            )
        }
    }
}

// ── Top Bar ───────────────────────────────────────────────────────────────────
@Composable
fun TopBar(
    centre: String, dateRange: String, totalCount: Int,
    onBack: () -> Unit, onRefresh: () -> Unit,
    colors: ExtendedColors,
) {
    // The back button, the optional count badge and the refresh button sit on one row, followed by
    // the large title and the subtitle.
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 0.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IosRoundButton(Icons.Rounded.ArrowBackIos, onBack, iconSize = 22.dp)
            Spacer(Modifier.weight(1f))
            // The badge is hidden when the count is zero. The weighted spacer keeps the refresh
            // button pinned to the right edge either way.
            if (totalCount > 0) {
                Box(
                    Modifier
                        .clip(RoundedCornerShape(50))
                        .background(goldSoft(colors))
                        .border(1.dp, IosGold.copy(alpha = 0.55f), RoundedCornerShape(50))
                        .padding(horizontal = 18.dp, vertical = 9.dp),
                ) {
                    Text(tr("meal_schedule.count", "%d meals", totalCount), color = IosGold, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.width(12.dp))
            }
            IosRoundButton(Icons.Rounded.Refresh, onRefresh)
        }
        Spacer(Modifier.height(18.dp))
        // The department name is forced onto one line and ellipsized, so long names never push the
        // subtitle down.
        Text(text = centre, color = colors.inkStrong, fontSize = 38.sp, fontWeight = FontWeight.ExtraBold,
            letterSpacing = (-0.8).sp, lineHeight = 42.sp,
            maxLines = 1, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.height(2.dp))
        Text(text = dateRange, color = colors.inkHint,
            fontSize = 19.sp, fontWeight = FontWeight.Normal)
    }
}

// ── Week Chips ────────────────────────────────────────────────────────────────
@Composable
fun WeekChips(
    weekNos: List<Int>, selectedWeekNo: Int?,
    onSelect: (Int?) -> Unit,
    colors: ExtendedColors,
) {
    // Horizontal scrolling lets any number of week chips fit on one row without wrapping.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The "All" chip stands for no week filter, sent as null; it is selected exactly when
        // selectedWeekNo is null.
        Chip("All", selectedWeekNo == null, colors) { onSelect(null) }
        weekNos.forEach { wk ->
            Chip("Week $wk", selectedWeekNo == wk, colors) { onSelect(wk) }
        }
    }
}

/**
 * A pill-shaped toggle. Selection changes the fill, the border width and colour, and the text
 * weight, but not the text colour.
 */
@Composable
fun Chip(text: String, selected: Boolean, colors: ExtendedColors, onClick: () -> Unit) {
    val shape = RoundedCornerShape(50)
    val background = if (selected) goldSoft(colors) else colors.cardElevated
    // Unselected chips use the theme's glass border in dark mode and a fixed pale grey in light
    // mode.
    val borderColor = if (selected) IosGold else if (colors.isDark) colors.glassBorder else Color(0xFFE2E8F0)
    Box(
        Modifier
            .clip(shape)
            .background(background)
            .border(if (selected) 1.5.dp else 1.dp, borderColor, shape)
            .clickable { onClick() }
            .padding(horizontal = 18.dp, vertical = 11.dp),
    ) {
        Text(text, color = colors.inkStrong, fontSize = 17.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
    }
}

// ── Meals Content ─────────────────────────────────────────────────────────────
@Composable
fun MealsContent(
    state: MealUiState, colors: ExtendedColors, contentVisible: Boolean,
    onBack: () -> Unit, onRefresh: () -> Unit,
    onSelectWeek: (Int?) -> Unit, onMealClick: (MealSchedule) -> Unit,
) {
    // Fades the whole list from 0 to 1 over 600 ms with an ease-out curve once contentVisible
    // becomes true.
    val contentAlpha by animateFloatAsState(
        if (contentVisible) 1f else 0f,
        tween(600, easing = EaseOutCubic), label = "contentAlpha")
    // groupBy keeps each day's meals in their filtered order. For example, days Friday, Monday,
    // Holiday, Monday become groups Friday, Monday, Holiday, which the next line sorts to Monday,
    // Friday, Holiday.
    val grouped  = state.filtered.groupBy { it.dayOfWeek }
    // Known weekdays in calendar order, then any unrecognised day names
    val sortedDays = DAY_ORDER.filter { it in grouped } + grouped.keys.filter { it !in DAY_ORDER }

    // Alpha is applied to the list as a whole, so the header, chips and cards all fade in
    // together.
    LazyColumn(
        Modifier.fillMaxSize().alpha(contentAlpha),
        contentPadding = PaddingValues(bottom = 40.dp),
    ) {
        // The top bar is the first lazy item, so it scrolls away with the meals instead of staying
        // fixed.
        item {
            TopBar(
                centre        = state.departmentName.orEmpty(),
                dateRange     = state.selectedWeek?.let { "#$it" }.orEmpty(),
                totalCount    = state.totalCount,
                onBack        = onBack,
                onRefresh     = onRefresh,
                colors        = colors,
            )
        }
        item { Spacer(Modifier.height(16.dp)) }

        // ── Week chips ────────────────────────────────────────────────────────────────
        if (state.weeks.size > 1) {
            item {
                WeekChips(
                    weekNos            = state.weeks,
                    selectedWeekNo     = state.selectedWeek,
                    onSelect           = onSelectWeek,
                    colors             = colors,
                )
            }
            item { Spacer(Modifier.height(16.dp)) }
        }

        // ── Week label ────────────────────────────────────────────────────────────────────
        if (state.selectedWeek != null) {
            item { SectionLabel(colors) }
            item { Spacer(Modifier.height(8.dp)) }
        }

        // Reached only when meals are not loading and there is either no error or at least one
        // meal, so an empty result with no error ends up here.
        if (sortedDays.isEmpty()) {
            item { EmptyState(colors = colors) }
        }

        sortedDays.forEach { dayKey ->
            val meals = grouped[dayKey] ?: return@forEach
            item { DayHeader(dayKey, meals.size, colors) }
            // Meal ids are used as lazy keys; LazyColumn rejects duplicate keys, so ids must be
            // unique across every day in the filtered list.
            items(meals, key = { it.id }) { meal ->
                MealListCard(item = meal, colors = colors) { onMealClick(meal) }
                // The spacer belongs to each meal item, so every card, including the last of a
                // day, is followed by a 14 dp gap on top of the card's own 7 dp padding.
                Spacer(Modifier.height(14.dp))
            }
        }
    }
}

// ── Section Label ─────────────────────────────────────────────────────────────
@Composable
fun SectionLabel(colors: ExtendedColors) {
    // A gold accent bar beside fixed "WEEK" text. The week number itself appears in the top bar
    // subtitle, not here.
    Row(Modifier.padding(horizontal = 18.dp, vertical = 0.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.width(3.5.dp).height(18.dp).clip(RoundedCornerShape(2.dp)).background(IosGold))
        Spacer(Modifier.width(10.dp))
        Text("WEEK", color = colors.inkSub, fontSize = 14.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
    }
}

// ── Day Header ────────────────────────────────────────────────────────────────
@Composable
fun DayHeader(day: String, count: Int, colors: ExtendedColors) {
    Row(
        Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 18.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The day key is shown exactly as it appears in dayOfWeek, including any unrecognised
        // names.
        Text(day, color = colors.inkStrong, fontSize = 30.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.5).sp)
        Spacer(Modifier.width(12.dp))
        // The number of meals in this day's group after filtering.
        Box(
            Modifier
                .clip(RoundedCornerShape(50))
                .background(goldSoft(colors))
                .padding(horizontal = 10.dp, vertical = 2.dp),
        ) { Text("$count", color = IosGold, fontSize = 15.sp, fontWeight = FontWeight.Bold) }
    }
}

// ── Loading ───────────────────────────────────────────────────────────────────
@Composable
fun LoadingState() {
    // Replaces the whole page while loading, so the top bar and back button are not shown until
    // loading ends.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = IosGold, strokeWidth = 3.dp)
    }
}

// ── Error ─────────────────────────────────────────────────────────────────────
@Composable
fun ErrorState(message: String, colors: ExtendedColors, onRetry: () -> Unit) {
    // Centred warning with the raw error message and a retry pill that calls the refresh callback
    // passed in.
    Column(Modifier.fillMaxSize().padding(32.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(Icons.Rounded.Warning, null, Modifier.size(46.dp), tint = IosRed)
        Spacer(Modifier.height(12.dp))
        Text(tr("meal_schedule.error_title", "Something went wrong"), color = colors.inkStrong, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text(message, color = colors.inkSub, fontSize = 16.sp)
        Spacer(Modifier.height(18.dp))
        Box(
            Modifier.clip(RoundedCornerShape(50)).background(IosGold)
                .clickable { onRetry() }.padding(horizontal = 26.dp, vertical = 12.dp),
        ) { Text(tr("meal_schedule.retry", "Retry"), color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold) }
    }
}

// ── Empty State ───────────────────────────────────────────────────────────────
@Composable
fun EmptyState(colors: ExtendedColors) {
    // Inbox icon with a title and hint text.
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(88.dp).clip(CircleShape).background(colors.cardElevated), contentAlignment = Alignment.Center) {
            Icon(Icons.Rounded.Inbox, null, Modifier.size(40.dp), tint = colors.inkHint)
        }
        Spacer(Modifier.height(14.dp))
        Text(tr("meal_schedule.empty_title", "No meals found"), color = colors.inkStrong, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(tr("meal_schedule.empty_hint", "Try changing filters above"), color = colors.inkHint, fontSize = 16.sp)
    }
}

// ── List Card ─────────────────────────────────────────────────────────────────
@Composable
fun MealListCard(item: MealSchedule, colors: ExtendedColors, onClick: () -> Unit) {
    // Case-insensitive substring matching where the first hit wins: "Breakfast & Lunch" gets
    // orange. Snack, dinner and anything else get the blue accent.
    val accent = when {
        item.mealTime.contains("breakfast", ignoreCase = true) -> IosOrange
        item.mealTime.contains("lunch",     ignoreCase = true) -> MealGreen
        else                                                    -> MealOtherBlue
    }
    // Icon matching is separate from accent matching, so "Afternoon Snack" gets the Cake icon with
    // the blue accent, and "Coffee break" gets the Coffee icon, the same as breakfast.
    val icon = when {
        item.mealTime.contains("breakfast", ignoreCase = true) -> Icons.Rounded.Coffee
        item.mealTime.contains("lunch",     ignoreCase = true) -> Icons.Rounded.Restaurant
        item.mealTime.contains("snack",     ignoreCase = true) -> Icons.Rounded.Cake
        item.mealTime.contains("dinner",    ignoreCase = true) -> Icons.Rounded.DinnerDining
        item.mealTime.contains("coffee",    ignoreCase = true) -> Icons.Rounded.Coffee
        else                                                    -> Icons.Rounded.LocalDining
    }
    // Relative image paths are resolved against the API base URL
    val imageUrl = item.imagePath?.takeIf { it.isNotBlank() }?.let { path ->
        when {
            // Absolute http or https URLs are used unchanged; the scheme check ignores case.
            path.startsWith("http://", ignoreCase = true) -> path
            path.startsWith("https://", ignoreCase = true) -> path
            else -> "${ApiConfig.BASE_URL.trimEnd('/')}/${path.trimStart('/').replace('\\', '/')}"
        }
    }
    val context = LocalContext.current
    // The menu is split on newlines, each line is trimmed (which also strips a trailing \r) and
    // blank lines are dropped, then the rest are joined. For example, "Rice\n Soup \n\n" becomes
    // "Rice + Soup". If nothing remains, the raw menu text is shown instead.
    val displayTitle = item.menu.split("\n").map { it.trim() }
        .filter { it.isNotEmpty() }
        .joinToString(" + ")
        .ifBlank { item.menu }

    // The card outline uses the theme glass border when dark and a fixed pale grey when light. It
    // is drawn at the same 22 dp radius as the card so the corners line up.
    val borderColor = if (colors.isDark) colors.glassBorder else Color(0xFFE6EBF2)
    IosCard(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 7.dp)
            .border(0.8.dp, borderColor, RoundedCornerShape(22.dp)),
        onClick  = onClick,
        radius   = 22.dp,
        elevation = 0.dp,
    ) {
        Column {
                // A fixed 220 dp media area whose top corners are clipped to match the card
                // radius.
                Box(
                    Modifier.fillMaxWidth().height(220.dp).clip(RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Image URLs are loaded at full size and fitted inside the box, which can
                    // leave empty bands for images that do not match its shape. Without a URL, the
                    // placeholder below is drawn.
                    if (!imageUrl.isNullOrBlank()) {
                        AsyncImage(
                            model = ImageRequest.Builder(context).data(imageUrl)
                                .crossfade(true).size(Size.ORIGINAL).build(),
                            contentDescription = null,
                            contentScale = ContentScale.Fit,
                            modifier = Modifier.fillMaxSize(),
                        )
                    } else {
                        // The placeholder is an accent-tinted gradient running from the top-left
                        // to the bottom-right corner, stronger in dark mode, with the meal icon
                        // centred.
                        Box(
                            Modifier.fillMaxSize().background(
                                Brush.linearGradient(
                                    listOf(accent.copy(if (colors.isDark) .24f else .14f), accent.copy(if (colors.isDark) .12f else .06f)),
                                    end = Offset.Infinite,
                                )
                            ),
                            contentAlignment = Alignment.Center,
                        ) { Icon(icon, null, Modifier.size(42.dp), tint = accent.copy(.90f)) }
                    }
                    // A bottom scrim from transparent to 70% black keeps the meal-time pill
                    // readable over any image.
                    Box(
                        Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                            .background(Brush.verticalGradient(
                                0f to Color.Transparent,
                                0.50f to Color.Black.copy(.14f),
                                1f to Color.Black.copy(.70f),
                            )).padding(horizontal = 18.dp, vertical = 14.dp),
                    ) {
                        // The pill shows the raw mealTime text and icon in translucent white on
                        // the solid accent colour.
                        Row(
                            Modifier
                                .clip(RoundedCornerShape(20.dp))
                                .background(accent).padding(horizontal = 9.dp, vertical = 5.dp),
                            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp),
                        ) {
                            Icon(icon, null, Modifier.size(10.dp), tint = Color.White.copy(.85f))
                            Text(item.mealTime, color = Color.White.copy(.85f), fontSize = 10.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                }

                // The weighted title takes the remaining width and wraps to at most four lines
                // before ellipsizing, leaving the chevron its fixed space.
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(displayTitle, color = colors.inkStrong, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold,
                        letterSpacing = (-0.5).sp, lineHeight = 22.sp, maxLines = 4, overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f))
                    Spacer(Modifier.width(8.dp))
                    Icon(Icons.Rounded.ChevronRight, null, Modifier.size(16.dp).padding(top = 3.dp),
                        tint = colors.inkHint)
                }
        }
    }
}

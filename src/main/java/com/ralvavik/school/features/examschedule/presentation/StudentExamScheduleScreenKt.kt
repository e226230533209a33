/*
 * Renders a student-facing list of exam schedules from the view model's state, choosing between
 * shimmer placeholders, an error block, an empty block or one card per schedule. The screen keeps
 * one piece of local state, the URL of the image shown full screen. Tapping a card runs the
 * schedule's image path through sImgUrl, and a non-null result opens the dialog until it is
 * dismissed. The header shows the item count, and while loading it swaps its refresh button for a
 * spinner. Cards and the dialog both depend on sImgUrl, so a path it rejects gets a placeholder on
 * the card and opens nothing.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material.icons.filled.ImageNotSupported
import androidx.compose.material.icons.filled.OpenInFull
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.animateFloatLite
import com.ralvavik.school.ui.shadow
import com.ralvavik.school.ui.theme.getExtended
import java.util.regex.Pattern

/**
 * Fixed red for the error state's icon and its tinted backdrop; it does not come from the theme,
 * so it stays the same in light and dark mode.
 */
val DangerC = Color(0xFFEF4444)

/**
 * Fixed amber for the empty state's icon and backdrop, also independent of the theme.
 */
val WarningC = Color(0xFFF59E0B)

/**
 * Gradient header with a back button, title, optional count badge and a refresh control. The count
 * badge appears only when count is above zero, so an empty list never shows a "0 exams" label.
 * isLoading decides whether the spinner or the refresh button is shown.
 */
@Composable
fun HeroHeader(
    count: Int,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRefresh: () -> Unit
) {
    val C = getExtended()
    // Only the bottom corners are rounded, so the header sits flush against the top edge and
    // curves into the list below it.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomStart = 28.dp,
                        bottomEnd = 28.dp
                    )
                )
                .background(Brush.linearGradient(listOf(C.heroStart, C.heroMid, C.heroEnd)))
                .padding(horizontal = 20.dp, vertical = 22.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            HeroIconButton(Icons.AutoMirrored.Filled.ArrowBack, onBack)
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the title column all remaining width, which pushes the badge and
            // refresh control to the trailing edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    tr("exam_schedule.title", "Exam Schedule"),
                    color = C.onHero,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    tr("exam_schedule.role_student", "Student"),
                    color = C.onHero.copy(alpha = 0.6f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal
                )
            }
            if (count > 0) {
                Box(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(C.onHero.copy(alpha = 0.12f))
                            .padding(horizontal = 10.dp, vertical = 5.dp)
                ) {
                    // The translated string is used as a format template with count as its only
                    // argument, so every translation must keep one placeholder that accepts an
                    // integer. With the default template, a count of 4 gives "4 exams".
                    Text(
                        String.format(
                            tr("exam_schedule.count_label", "%d exams"),
                            count
                        ),
                        color = C.onHero.copy(alpha = 0.85f),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                Spacer(Modifier.width(8.dp))
            }
            // Qualified call so the plain overload is used rather than the RowScope one
            androidx.compose.animation.AnimatedVisibility(
                visible = isLoading,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The spinner fades in and out through AnimatedVisibility. During the fade-out it
                // can briefly share the row with the refresh button, which appears without any
                // animation.
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = C.onHero,
                    strokeWidth = 2.dp
                )
            }
            // The refresh button exists only while not loading, so a new refresh cannot be started
            // from the header while one is already running.
            if (!isLoading) HeroIconButton(Icons.Filled.Refresh, onRefresh)
        }
    }
}

/**
 * Square 40dp tap target with a translucent fill and border taken from the hero text colour, so it
 * stays visible on the header gradient in both themes.
 */
@Composable
fun HeroIconButton(
    icon: ImageVector,
    onClick: () -> Unit
) {
    val C = getExtended()
    Box(
        modifier =
            Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(C.onHero.copy(alpha = 0.10f))
                .border(1.dp, C.onHero.copy(alpha = 0.10f), RoundedCornerShape(12.dp))
                .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, null, modifier = Modifier.size(18.dp), tint = C.onHero)
    }
}

/**
 * Fills whatever box it is placed in. It is used both when a schedule has no usable image URL and
 * as the error slot when loading the image fails.
 */
@Composable
fun ImagePlaceholder() {
    val C = getExtended()
    Box(
        modifier = Modifier.fillMaxSize().background(C.cardMuted),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                Icons.Filled.ImageNotSupported,
                null,
                modifier = Modifier.size(32.dp),
                tint = C.inkFaint
            )
            Spacer(Modifier.height(6.dp))
            Text(
                tr("exam_schedule.no_image", "No image"),
                color = C.inkHint,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Placeholder card shown while the first load is running. The shimmer value goes from 0 to 1 over
 * 1200 ms and then restarts. The gradient is a 400-pixel band whose start is shimmer × 800 − 200.
 * At 0 the band spans −200 to 200, and at 1 it spans 600 to 1000, so the highlight sweeps from
 * left to right.
 */
@Composable
fun ShimmerCard(modifier: Modifier) {
    val C = getExtended()
    val shimmer by
        animateFloatLite(
            rememberInfiniteTransition(label = "stu_shimmer"),
            0f,
            1f,
            infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
            "ph"
        )
    // One brush is shared by the outer column and every inner bar, so the highlight moves across
    // all of them in step.
    val shimmerBr =
        Brush.linearGradient(
            colors = listOf(C.glassFill, C.cardElevated, C.glassFill),
            start = Offset(shimmer * 800f - 200f, 0f),
            end = Offset(shimmer * 800f + 200f, 0f)
        )
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(shimmerBr)
    ) {
        // Same 200dp height as the image area of StudentExamCard, so the layout does not jump when
        // real cards replace the placeholders.
        Box(modifier = Modifier.fillMaxWidth().height(200.dp).background(shimmerBr))
        Column(modifier = Modifier.padding(14.dp)) {
            // Bars at 60% and 40% of the width stand in for two lines of text of different
            // lengths.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth(0.6f)
                        .height(12.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(shimmerBr)
            )
            Spacer(Modifier.height(8.dp))
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth(0.4f)
                        .height(10.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(shimmerBr)
            )
        }
    }
}

/**
 * Centred icon, title and subtitle. The screen uses it for both the error state and the empty
 * state, passing the colours and text.
 */
@Composable
fun StateBlock(
    icon: ImageVector,
    iconColor: Color,
    iconBg: Color,
    title: String,
    subtitle: String
) {
    val C = getExtended()
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 60.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(56.dp).clip(RoundedCornerShape(16.dp)).background(iconBg),
            contentAlignment = Alignment.Center
        ) { Icon(icon, null, modifier = Modifier.size(24.dp), tint = iconColor) }
        Spacer(Modifier.height(14.dp))
        Text(title, color = C.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text(
            subtitle,
            color = C.inkHint,
            fontSize = 11.sp,
            lineHeight = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Card with an image area and a details section. The whole card is clickable, but the screen's
 * handler only acts when the image resolves to a URL. index is used only for the position badge.
 */
@Composable
fun StudentExamCard(
    schedule: ExamSchedule,
    index: Int,
    onClick: () -> Unit
) {
    val C = getExtended()
    val colorScheme = MaterialTheme.colorScheme
    // Resolved once per composition. Null selects the placeholder branch below, which also skips
    // the overlays, badge and expand icon.
    val img = sImgUrl(schedule.imageUrl)
    // In dark mode the card uses a glass fill and border. In light mode it uses an elevated fill,
    // the outline colour and a shadow.
    val borderColor = if (C.isDark) C.glassBorder else colorScheme.outlineVariant
    // The shadow comes before clip so it is drawn outside the rounded shape instead of being cut
    // off. clickable comes after clip so the ripple follows the rounded corners.
    Column(
        modifier =
            Modifier
                .padding(horizontal = 16.dp, vertical = 7.dp)
                .fillMaxWidth()
                .then(
                    if (!C.isDark) Modifier.shadow(2.dp, RoundedCornerShape(20.dp)) else Modifier
                )
                .clip(RoundedCornerShape(20.dp))
                .background(if (C.isDark) C.glassFill else C.cardElevated)
                .border(0.5.dp, borderColor, RoundedCornerShape(20.dp))
                .clickable(onClick = onClick)
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                    .background(C.cardMuted)
        ) {
            if (img != null) {
                // The loading slot shows a small spinner, and the error slot falls back to
                // ImagePlaceholder. Crop fills the 200dp area and trims whatever overflows.
                SubcomposeAsyncImage(
                    model = img,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    loading = {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = colorScheme.primary,
                                strokeWidth = 2.dp
                            )
                        }
                    },
                    error = { ImagePlaceholder() },
                    contentScale = ContentScale.Crop
                )
                // Scrim that darkens the top and bottom of the image, keeping the white position
                // badge and expand icon readable on bright pictures.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(
                                Brush.verticalGradient(
                                    listOf(
                                        Color.Black.copy(alpha = 0.25f),
                                        Color.Transparent,
                                        Color.Black.copy(alpha = 0.2f)
                                    )
                                )
                            )
                )
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.TopStart)
                            .padding(12.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(colorScheme.primary.copy(alpha = 0.85f))
                            .padding(horizontal = 10.dp, vertical = 5.dp)
                ) {
                    // One-based position, so the card at index 0 shows "#1".
                    Text(
                        "#${index + 1}",
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.BottomEnd)
                            .padding(12.dp)
                            .size(34.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color.Black.copy(alpha = 0.35f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Filled.OpenInFull,
                        null,
                        modifier = Modifier.size(15.dp),
                        tint = Color.White
                    )
                }
            } else {
                ImagePlaceholder()
            }
        }
        Column(modifier = Modifier.padding(14.dp)) {
            val notes = schedule.notes
            // The notes block, including its trailing spacer, is skipped when notes are null,
            // empty or only whitespace.
            if (!notes.isNullOrBlank()) {
                Row(verticalAlignment = Alignment.Top) {
                    Box(
                        modifier =
                            Modifier
                                .size(28.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(colorScheme.tertiary.copy(alpha = 0.2f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.Filled.Description,
                            null,
                            modifier = Modifier.size(13.dp),
                            tint = colorScheme.tertiary
                        )
                    }
                    Spacer(Modifier.width(10.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            tr("exam_schedule.notes_section_label", "Notes"),
                            color = C.inkHint,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Spacer(Modifier.height(2.dp))
                        // Long notes are cut to three lines and end with an ellipsis.
                        Text(
                            notes,
                            color = C.inkStrong,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 18.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
            }
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(C.cardMuted)
                        .padding(horizontal = 12.dp, vertical = 9.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Filled.CalendarMonth,
                    null,
                    modifier = Modifier.size(14.dp),
                    tint = C.inkHint
                )
                Spacer(Modifier.width(8.dp))
                // Prefer the exam date, fall back to the creation date
                val dateText =
                    schedule.examDate?.takeIf { it.isNotBlank() }?.take(10)
                        ?: schedule.createdAt?.takeIf { it.isNotBlank() }?.take(10)
                        ?: tr("exam_schedule.no_date", "No date")
                // Both date fields keep only their first ten characters, so a timestamp of the
                // form YYYY-MM-DDThh:mm:ss shows as YYYY-MM-DD. A blank exam date counts as
                // missing and falls through to the creation date.
                Text(
                    dateText,
                    color = C.inkSub,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Flexible spacer that pushes the View chip to the end of the row.
                Spacer(Modifier.weight(1f))
                // The View chip has no click handler of its own; taps reach the card's clickable.
                Row(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(colorScheme.primary.copy(alpha = 0.15f))
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Filled.OpenInFull,
                        null,
                        modifier = Modifier.size(11.dp),
                        tint = colorScheme.primary
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        tr("exam_schedule.view_action", "View"),
                        color = colorScheme.primary,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}

/**
 * Entry screen. It reads the view model's state, builds the list and owns the full-screen image
 * state. By default the view model comes from Hilt, and a caller can pass one in instead.
 */
@Composable
fun StudentExamScheduleScreen(
    onBack: () -> Unit,
    viewModel: ExamScheduleViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen each time the view model emits a new state.
    val ui by viewModel.state.collectAsState()
    getExtended()
    val colorScheme = MaterialTheme.colorScheme
    // Null means no dialog. A non-null value is the URL that StudentFullscreenImageDialog
    // displays.
    var fullscreenUrl by remember { mutableStateOf<String?>(null) }
    Box(
        modifier = Modifier.fillMaxSize().background(colorScheme.background)
    ) {
        // wrapContentWidth, then widthIn(max = 640.dp), then fillMaxWidth lets the list fill
        // narrow screens but caps it at 640dp on wide ones. TopCenter keeps the capped list
        // centred.
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .wrapContentWidth()
                    .widthIn(max = 640.dp)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
        ) {
            // The header is always the first item, whatever the loading, error or empty state.
            item {
                HeroHeader(ui.items.size, ui.isLoading, onBack) { viewModel.refresh() }
            }
            val error = ui.errorMessage
            // Branches are checked in order, and the first three apply only while there are no
            // items. On a first load you get three shimmer cards. An error replaces them with the
            // error block. Without an error you get the empty block. Once items exist they are
            // always listed, so a refresh keeps the current cards and an error message is not
            // shown in the list.
            when {
                ui.isLoading && ui.items.isEmpty() ->
                    items(3) {
                        ShimmerCard(Modifier.padding(horizontal = 16.dp, vertical = 7.dp))
                    }
                error != null && ui.items.isEmpty() ->
                    item {
                        StateBlock(
                            Icons.Filled.ErrorOutline,
                            DangerC,
                            DangerC.copy(alpha = 0.12f),
                            tr("exam_schedule.error_title", "Couldn't load exams"),
                            error
                        )
                    }
                ui.items.isEmpty() ->
                    item {
                        StateBlock(
                            Icons.Filled.EventBusy,
                            WarningC,
                            WarningC.copy(alpha = 0.12f),
                            tr("exam_schedule.empty_title", "No exams yet"),
                            tr("exam_schedule.empty_subtitle", "Exam schedules will appear here")
                        )
                    }
                else ->
                    itemsIndexed(ui.items) { index, exam ->
                        StudentExamCard(exam, index) {
                            // The path is resolved again at tap time. A card whose image is
                            // missing or rejected leaves fullscreenUrl unchanged, so tapping it
                            // does nothing.
                            sImgUrl(exam.imageUrl)?.let { fullscreenUrl = it }
                        }
                    }
            }
        }
    }
    // Copied into a local val so the null check smart-casts; the delegated var cannot be
    // smart-cast directly.
    val url = fullscreenUrl
    if (url != null) {
        // Dismissing resets the state to null, which removes the dialog on the next recomposition.
        StudentFullscreenImageDialog(url) { fullscreenUrl = null }
    }
}

/**
 * Full-screen viewer for one image URL. It does not resolve paths itself; callers pass a URL
 * already produced by sImgUrl.
 */
@Composable
fun StudentFullscreenImageDialog(
    url: String,
    onDismiss: () -> Unit
) {
    // usePlatformDefaultWidth = false lets the dialog use the full screen width instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The clickable covers the whole backdrop, including the area under the image, so a tap
        // anywhere closes the viewer.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.92f))
                    .clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center
        ) {
            // Fit scales the image to the screen width and keeps all of it visible, unlike the
            // cropped preview on the card.
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit
            )
        }
    }
}

// Resolves a server-relative image path against the API base URL; local drive paths yield no image.
fun sImgUrl(url: String?): String? {
    // Null, empty or whitespace-only input has no image.
    if (url.isNullOrBlank()) return null
    // Matches a drive letter, a colon and a backslash or slash at the start, such as
    // "C:\img\a.png" or "D:/x.jpg". These paths get no URL.
    val isWin = Pattern.compile("^[A-Za-z]:[\\\\/]").matcher(url).find()
    if (isWin) return null
    // Any value starting with "http", including "https", is treated as absolute and returned
    // unchanged.
    if (url.startsWith("http")) return url
    return ApiConfig.BASE_URL.trimEnd('/') +
        "/" +
        url.replace('\\', '/').trimStart('/')
}

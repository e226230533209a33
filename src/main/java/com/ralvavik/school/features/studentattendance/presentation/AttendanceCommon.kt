/*
 * Shared Compose pieces for the attendance screens: a themed backdrop, a top bar made of round
 * glass buttons, a staggered entrance wrapper, shimmer placeholders, error and empty-state blocks,
 * plus plain date helpers and four color constants. Most composables hold no state of their own
 * and read colors from MaterialTheme's color scheme and its extended palette on each
 * recomposition. The exceptions are the infinite transitions driving the dark backdrop and the
 * shimmer, and the remembered visibility flag in StaggerIn. ErrorBlock turns an AttErrorCode into
 * an icon, a tint from the colors below and two texts. Of the date helpers, only inLast7Days reads
 * the system clock.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.delay

/** Current device locale. */
@Composable
fun currentLocale(): Locale =
    LocalConfiguration.current.locales[0]

/**
 * Shared backdrop: slow mesh-gradient drift in dark mode, a soft vertical
 * gradient in light mode.
 */
@Composable
fun ThemedBackground() {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // The infinite transition is created only inside the dark branch, so switching to light mode
    // drops the animation and draws a static gradient instead.
    if (ext.isDark) {
        val transition = rememberInfiniteTransition(label = "att_aurora")
        // Phase rises linearly from 0 to 2π over 18 seconds and then restarts. Sine and cosine
        // have the same values at 2π as at 0, so the restart causes no visible jump in the orbits.
        val phase by transition.animateFloat(
            initialValue = 0f,
            targetValue = 2f * PI.toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(18_000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "phase"
        )
        val bg = scheme.background
        val primary = scheme.primary
        val secondary = scheme.secondary
        val tertiary = scheme.tertiary
        Box(
            Modifier
                .fillMaxSize()
                .drawBehind {
                    // Centers are fractions of the drawn size, so the orbits scale with the box.
                    // For example, at phase 0 the primary center is (0.32w, 0.18h), and at phase
                    // π/2 it is (0.22w, 0.24h).
                    val w = size.width
                    val h = size.height
                    // Three slow orbits.
                    val primaryCenter = Offset(
                        w * (0.22f + 0.10f * cos(phase)),
                        h * (0.18f + 0.06f * sin(phase))
                    )
                    val secondaryCenter = Offset(
                        w * (0.82f + 0.10f * sin(phase)),
                        h * (0.30f + 0.08f * cos(phase))
                    )
                    // The 1.2 radian offset applies only to the x coordinate, so the tertiary glow
                    // moves out of step with the other two.
                    val tertiaryCenter = Offset(
                        w * (0.50f + 0.18f * cos(phase + 1.2f)),
                        h * (0.85f + 0.05f * sin(phase))
                    )
                    // Draw order matters. The solid background goes first, then the three
                    // translucent radial glows stack on top of it, and the darkening band goes
                    // last. Drawing the solid rect later would cover everything underneath it.
                    drawRect(SolidColor(bg))
                    // Each glow's radius is a fraction of the width only, so on tall screens the
                    // glows keep a size set by the width.
                    drawRect(
                        Brush.radialGradient(
                            listOf(primary.copy(alpha = 0.42f), Color.Transparent),
                            center = primaryCenter,
                            radius = w * 0.85f
                        )
                    )
                    drawRect(
                        Brush.radialGradient(
                            listOf(secondary.copy(alpha = 0.30f), Color.Transparent),
                            center = secondaryCenter,
                            radius = w * 0.95f
                        )
                    )
                    drawRect(
                        Brush.radialGradient(
                            listOf(tertiary.copy(alpha = 0.30f), Color.Transparent),
                            center = tertiaryCenter,
                            radius = w * 0.80f
                        )
                    )
                    // Subtle top/bottom darkening band.
                    drawRect(
                        Brush.verticalGradient(
                            listOf(Color(0x55000000), Color(0x00000000), Color(0x66000000))
                        )
                    )
                }
        )
    } else {
        // Light mode gets a vertical gradient that runs from background to surface and back to
        // background, with nothing animated.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(scheme.background, scheme.surface, scheme.background)
                    )
                )
        )
    }
}

/** Glass circular action button used in top bars across the feature. */
@Composable
fun GlassIconButton(icon: ImageVector, onClick: () -> Unit) {
    val ext = MaterialTheme.extended
    // The clip comes before the background and clickable, so the fill and the press ripple stay
    // inside the 40dp circle. The border is drawn with the same CircleShape so it lines up with
    // the clip.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, null, Modifier.size(18.dp), ext.inkStrong)
    }
}

/**
 * Lays out, from left to right, a back button, a title and subtitle column, a spinner shown only
 * while isLoading is true, and a refresh button with a sparkle icon.
 */
@Composable
fun AttendanceTopBar(
    title: String,
    subtitle: String,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRefresh: () -> Unit
) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        GlassIconButton(Icons.AutoMirrored.Rounded.ArrowBack, onBack)
        Spacer(Modifier.width(10.dp))
        // weight(1f) makes the text column take all leftover width, which pushes the spinner and
        // refresh button to the end. maxLines = 1 keeps the bar one line tall however long the
        // texts are.
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = ext.inkStrong,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.4).sp,
                maxLines = 1
            )
            Text(subtitle, color = ext.inkHint, fontSize = 12.sp, maxLines = 1)
        }
        // The spinner and its 8dp spacer fade in and out together. Once the exit animation
        // finishes they leave the layout, and the text column widens to fill the space.
        AnimatedVisibility(isLoading, enter = fadeIn(), exit = fadeOut()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = scheme.primary,
                    strokeWidth = 2.dp
                )
                Spacer(Modifier.width(8.dp))
            }
        }
        GlassIconButton(Icons.Rounded.AutoAwesome, onRefresh)
    }
}

/** Staggered entrance — each item fades + slides up after an index-scaled delay. */
@Composable
fun StaggerIn(index: Int, perItemDelay: Int = 80, content: @Composable () -> Unit) {
    // The flag starts false and is remembered with no key, so the entrance plays once when the
    // item first enters composition. It does not replay on recomposition or when index changes.
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // The delay is index times perItemDelay milliseconds. For example, index 3 with the
        // default 80 waits 240 ms, while index 0 shows at once.
        delay((index * perItemDelay).toLong())
        visible = true
    }
    // The slide lambda starts the content one sixth of its own height below its final place, while
    // a 280 ms fade runs alongside the 360 ms slide.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(280)) +
            slideInVertically(tween(360, easing = EaseOutCubic)) { it / 6 },
        exit = fadeOut()
    ) { content() }
}

/** Animated shimmer block used while a list is loading for the first time. */
@Composable
fun ShimmerCard(height: Dp, modifier: Modifier = Modifier) {
    val ext = MaterialTheme.extended
    val shimmerTransition = rememberInfiniteTransition(label = "att_shimmer")
    // p runs from 0 to 1 every 1.4 seconds and then restarts, which drives the position of the
    // highlight band.
    val p by shimmerTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1400, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "p"
    )
    // The caller's modifier is applied first, so fillMaxWidth, height and the clip always follow
    // any padding or offsets the caller passes.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(20.dp))
            .background(
                Brush.linearGradient(
                    colors = listOf(ext.glassFill, ext.cardElevated, ext.glassFill),
                    start = Offset(p * 800f - 200f, 0f),
                    end = Offset(p * 800f + 200f, 0f)
                )
            )
            .border(1.dp, ext.glassBorder, RoundedCornerShape(20.dp))
    )
}

@Composable
fun ErrorBlock(code: AttErrorCode, onRetry: () -> Unit) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // The when is used as an expression and destructured into four values, so each AttErrorCode
    // value must have a branch. Adding an entry means adding a branch here.
    val (icon, tint, title, body) = when (code) {
        // Only the missing-connection case uses the warning tint. Every other error uses the
        // danger tint.
        AttErrorCode.NO_INTERNET -> Quad(
            Icons.Rounded.CloudOff, WarningC,
            tr("attendance.no_internet_title", "No internet"),
            tr("attendance.no_internet_body", "Check your connection and try again.")
        )
        AttErrorCode.SERVER_ERROR -> Quad(
            Icons.Rounded.ErrorOutline, DangerC,
            tr("attendance.server_error_title", "Server error"),
            tr("attendance.server_error_body", "The server couldn't return attendance.")
        )
        AttErrorCode.NO_USER -> Quad(
            Icons.Rounded.Person, DangerC,
            tr("attendance.no_user_title", "Not signed in"),
            tr("attendance.no_user_body", "Sign in to view attendance.")
        )
        AttErrorCode.UNKNOWN -> Quad(
            Icons.Rounded.ErrorOutline, DangerC,
            tr("attendance.unknown_error_title", "Something went wrong"),
            tr("attendance.unknown_error_body", "Please try again.")
        )
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 60.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The radial gradient takes its default center and radius from the 80dp box, giving a halo
        // that fades out toward the clipped edge.
        Box(
            Modifier
                .size(80.dp)
                .clip(CircleShape)
                .background(
                    Brush.radialGradient(
                        listOf(tint.copy(alpha = 0.55f), Color.Transparent)
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, null, Modifier.size(32.dp), tint)
        }
        Spacer(Modifier.height(16.dp))
        Text(
            title,
            color = ext.inkStrong,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(6.dp))
        Text(
            body,
            color = ext.inkSub,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 17.sp
        )
        Spacer(Modifier.height(16.dp))
        // Because the modifiers run in order clip, background, clickable, padding, the whole
        // padded pill responds to taps and its ripple keeps the rounded shape.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(
                    Brush.linearGradient(listOf(scheme.primary, scheme.secondary))
                )
                .clickable(onClick = onRetry)
                .padding(horizontal = 22.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                tr("common.try_again", "Try again"),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Uses the same layout as ErrorBlock, but with the primary color in place of an error tint, a
 * fixed calendar icon, caller-supplied texts and no retry action.
 */
@Composable
fun EmptyAttendanceBlock(title: String, body: String) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 60.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier
                .size(80.dp)
                .clip(CircleShape)
                .background(
                    Brush.radialGradient(
                        listOf(scheme.primary.copy(alpha = 0.55f), Color.Transparent)
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Rounded.EventBusy, null, Modifier.size(32.dp), scheme.primary)
        }
        Spacer(Modifier.height(16.dp))
        Text(
            title,
            color = ext.inkStrong,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(6.dp))
        Text(
            body,
            color = ext.inkSub,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 17.sp
        )
    }
}

// ── shared formatting helpers ──────────────────────────────────────────────

/** Parses the first 10 characters of an ISO date or timestamp; null when blank or unparsable. */
fun parseIsoDate(raw: String?): LocalDate? = runCatching {
    // LocalDate.parse expects the ISO yyyy-MM-dd form, so take(10) keeps that prefix of a
    // timestamp and drops any time part. Input that is shorter than ten characters or in any other
    // format makes parse throw, and runCatching turns that into null.
    if (raw.isNullOrBlank()) null else LocalDate.parse(raw.take(10))
}.getOrNull()

/**
 * Returns the full weekday name in the given locale.
 */
fun dayLabel(date: LocalDate, locale: Locale): String =
    date.dayOfWeek.getDisplayName(TextStyle.FULL, locale)

/**
 * "MMM d" gives the abbreviated month name followed by the day without a leading zero. The
 * month-first order stays the same in every locale; only the month name changes.
 */
fun shortDateLabel(date: LocalDate, locale: Locale): String =
    date.format(DateTimeFormatter.ofPattern("MMM d", locale))

/**
 * The window is inclusive and seven days long, running from today minus 6 through today. For
 * example, if today is the 10th, the 4th through the 10th pass, while the 3rd and any later date
 * fail.
 */
fun inLast7Days(date: LocalDate): Boolean {
    // LocalDate.now() uses the system default time zone, so the result for the same date can
    // change when midnight passes.
    val today = LocalDate.now()
    return !date.isBefore(today.minusDays(6)) && !date.isAfter(today)
}

// ── shared colors ──────────────────────────────────────────────────────────

internal val SuccessC = Color(0xFF22C55E)
/**
 * ErrorBlock uses WarningC for the missing-connection case and DangerC for all its other error
 * codes.
 */
internal val WarningC = Color(0xFFF59E0B)
internal val DangerC = Color(0xFFEF4444)
internal val InfoC = Color(0xFF3B82F6)

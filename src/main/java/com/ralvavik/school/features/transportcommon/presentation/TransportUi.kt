/*
 * Builds the shared Compose pieces for the transport screens, together with a few plain helpers.
 * Most composables read MaterialTheme.extended for glass fill, border and ink colours, so they
 * follow dark or light mode without extra parameters. They keep no state of their own, apart from
 * the ring's animation: text, selection and progress come in as arguments, and user actions go
 * back out through callbacks. The non-UI helpers do tolerant string formatting, open the dialer,
 * and sort names by Arabic alphabet rank instead of by code point.
 */
package com.ralvavik.school.features.transportcommon.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/** Shared UI helpers for the transport screens. */

val BaGreen = Color(0xFF16A34A)
/**
 * Fixed status colours that do not change with the theme; the fill bar picks among them by
 * fraction.
 */
val BaAmber = Color(0xFFD97706)
val BaRed = Color(0xFFDC2626)
/**
 * The lowercase aliases need their own JVM getter names, because both baGreen and BaGreen would
 * otherwise compile to getBaGreen and clash on the JVM.
 */
@get:JvmName("baGreenAlias") val baGreen get() = BaGreen
@get:JvmName("baAmberAlias") val baAmber get() = BaAmber
@get:JvmName("baRedAlias") val baRed get() = BaRed

/** Card fill: glass in dark mode, elevated card colour otherwise. */
@Composable
fun baCardFill(): Color {
    val c = MaterialTheme.extended
    // Only isDark decides the fill; no colorScheme value is used here, unlike the border below.
    return if (c.isDark) c.glassFill else c.cardElevated
}

/** Card border: glass border in dark mode, the scheme's outline variant otherwise. */
@Composable
fun baCardBorder(): Color {
    val c = MaterialTheme.extended
    return if (c.isDark) c.glassBorder else MaterialTheme.colorScheme.outlineVariant
}

/** Screen header: back button, bold title + optional subtitle, a fading busy indicator and trailing actions. */
@Composable
fun BaTopBar(
    title: String, subtitle: String,
    refreshing: Boolean, onBack: () -> Unit,
    actions: @Composable () -> Unit,
) {
    val c = MaterialTheme.extended
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        BaGlassButton(Icons.AutoMirrored.Rounded.ArrowBack, onBack)
        Spacer(Modifier.width(10.dp))
        // Weight 1f gives the title column the leftover width, so a long title ellipsizes rather
        // than pushing the spinner and actions off screen.
        Column(Modifier.weight(1f)) {
            Text(title, color = c.inkStrong, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A blank subtitle is dropped entirely, so the title stays vertically centred.
            if (subtitle.isNotBlank()) Text(subtitle, color = c.inkHint, fontSize = 11.5.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // When refreshing is false the spinner fades out and then takes no space, so the actions
        // shift right.
        AnimatedVisibility(refreshing, enter = fadeIn(), exit = fadeOut()) {
            CircularProgressIndicator(Modifier.size(18.dp), color = MaterialTheme.colorScheme.primary, strokeWidth = 2.dp)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            actions()
        }
    }
}

/**
 * Draws a 40dp circular glass button; when disabled, clicks are ignored and the icon drops to 35%
 * alpha, and tint defaults to inkStrong.
 */
@Composable
fun BaGlassButton(icon: ImageVector, onClick: () -> Unit, tint: Color? = null, enabled: Boolean = true) {
    val c = MaterialTheme.extended
    Box(Modifier.size(40.dp).clip(CircleShape).background(c.glassFill).border(1.dp, c.glassBorder, CircleShape)
        .clickable(enabled = enabled, onClick = onClick), contentAlignment = Alignment.Center) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = (tint ?: c.inkStrong).copy(alpha = if (enabled) 1f else 0.35f))
    }
}

/**
 * Draws a stateless search field: the caller must store the value passed to onChange and pass it
 * back in, or typing has no visible effect.
 */
@Composable
fun BaSearchBar(value: String, hint: String, onChange: (String) -> Unit, modifier: Modifier = Modifier) {
    val c = MaterialTheme.extended
    Row(
        modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(c.glassFill).border(1.dp, c.glassBorder, RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Rounded.Search, null, Modifier.size(18.dp), tint = c.inkHint)
        Spacer(Modifier.width(8.dp))
        Box(Modifier.weight(1f)) {
            // The hint is drawn in the same Box beneath the text field, so it shows through only
            // while the value is empty.
            if (value.isEmpty()) Text(hint, color = c.inkHint, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            BasicTextField(
                value = value, onValueChange = onChange, singleLine = true,
                textStyle = TextStyle(color = c.inkStrong, fontSize = 13.sp, fontWeight = FontWeight.Medium),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Clearing reports an empty string through onChange instead of editing the value locally,
        // so the caller's state stays the single source.
        if (value.isNotEmpty()) Icon(Icons.Rounded.Close, null, Modifier.size(18.dp).clickable { onChange("") }, tint = c.inkHint)
    }
}

/** Filter chip with an optional leading icon and trailing count; accent-tinted when active. */
@Composable
fun BaChip(
    label: String, active: Boolean, onClick: () -> Unit,
    icon: ImageVector? = null, count: Int? = null,
    tint: Color? = null,
) {
    val c = MaterialTheme.extended
    // Active chips take a 16% accent fill and a 55% accent border, while inactive ones use the
    // plain glass colours.
    val accent = tint ?: MaterialTheme.colorScheme.primary
    Row(
        Modifier.clip(RoundedCornerShape(20.dp)).background(if (active) accent.copy(alpha = 0.16f) else c.glassFill)
            .border(1.dp, if (active) accent.copy(alpha = .55f) else c.glassBorder, RoundedCornerShape(20.dp))
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) { Icon(icon, null, Modifier.size(14.dp), tint = if (active) accent else c.inkSub); Spacer(Modifier.width(5.dp)) }
        Text(label, color = if (active) accent else c.inkMid, fontSize = 12.sp, fontWeight = if (active) FontWeight.Bold else FontWeight.Medium, maxLines = 1)
        if (count != null) { Spacer(Modifier.width(5.dp)); Text("$count", color = if (active) accent else c.inkHint, fontSize = 11.sp, fontWeight = FontWeight.Bold) }
    }
}

/** Flat progress bar — green, amber from 90%, red when over. */
@Composable
fun BaFillBar(fraction: Float, modifier: Modifier = Modifier, tint: Color? = null) {
    val c = MaterialTheme.extended
    // An explicit tint overrides the thresholds; for example, 0.95 gives amber and 1.2 gives red,
    // while 1.2 still draws a full-width bar.
    val color = tint ?: when { fraction > 1f -> BaRed; fraction >= 0.9f -> BaAmber; else -> BaGreen }
    Box(modifier.height(6.dp).clip(RoundedCornerShape(3.dp)).background(c.glassBorder)) {
        // The width is clamped to 0..1, so a negative fraction draws an empty track and anything
        // over 1 fills it.
        Box(Modifier.fillMaxHeight().fillMaxWidth(fraction.coerceIn(0f, 1f)).clip(RoundedCornerShape(3.dp)).background(color))
    }
}

@Composable
fun BaLoading(modifier: Modifier = Modifier) {
    // The 60dp vertical padding gives the spinner a fixed block height instead of it filling the
    // parent.
    Box(modifier.fillMaxWidth().padding(vertical = 60.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary, strokeWidth = 2.5.dp)
    }
}

@Composable
fun BaMessage(
    icon: ImageVector, title: String,
    subtitle: String? = null, actionLabel: String? = null, onAction: (() -> Unit)? = null,
) {
    val c = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    Column(Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(72.dp).clip(RoundedCornerShape(18.dp)).background(scheme.primary.copy(alpha = 0.1f)), contentAlignment = Alignment.Center) {
            Icon(icon, null, Modifier.size(30.dp), tint = scheme.primary)
        }
        Spacer(Modifier.height(14.dp))
        Text(title, color = c.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        if (!subtitle.isNullOrBlank()) { Spacer(Modifier.height(6.dp)); Text(subtitle, color = c.inkSub, fontSize = 12.sp) }
        // The action button appears only when both a label and a callback are given; either one
        // alone is ignored.
        if (actionLabel != null && onAction != null) {
            Spacer(Modifier.height(14.dp))
            Row(
                Modifier.clip(RoundedCornerShape(12.dp)).background(Brush.linearGradient(listOf(scheme.primary, scheme.secondary)))
                    .clickable(onClick = onAction).padding(horizontal = 22.dp, vertical = 11.dp),
            ) { Text(actionLabel, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold) }
        }
    }
}

/**
 * A null error falls back to the localized default message; the retry button is always shown.
 */
@Composable
fun BaError(error: String?, onRetry: () -> Unit) =
    BaMessage(Icons.Rounded.CloudOff, error ?: tr("busassign.err", "Could not load"), actionLabel = tr("common.try_again", "Try again"), onAction = onRetry)

/** Caption line joining the bus label and the second part with a middle dot. */
@Composable
fun busLine(busNumber: String?, shiftName: String?): String =
    listOfNotNull(busNumber?.let { tr("busassign.bus_n", "Bus %s", it) }, shiftName).joinToString("  ·  ")

/** Thick-stroke progress ring with a `%` label in the middle. */
@Composable
fun BaRing(fraction: Float, modifier: Modifier = Modifier, tint: Color) {
    val c = MaterialTheme.extended
    // The clamp bounds both the arc and the label, so any fraction over 1 reads 100%.
    val target = fraction.coerceIn(0f, 1f)
    val animated by animateFloatAsState(target, tween(550), label = "baRing")
    val track = c.glassBorder
    Box(modifier, contentAlignment = Alignment.Center) {
        Canvas(Modifier.fillMaxSize()) {
            // The stroke is 12.5% of the shorter side, and the arc is inset by half a stroke so
            // the thick line stays inside the canvas; an 80px box gives a 10px stroke, an inset of
            // 5px and a 70x70 arc.
            val stroke = size.minDimension * 0.125f
            val padStroke = stroke / 2
            val topLeft = Offset(padStroke, padStroke)
            val arc = Size(size.width - stroke, size.height - stroke)
            drawArc(color = track, startAngle = -90f, sweepAngle = 360f, useCenter = false, topLeft = topLeft, size = arc, style = Stroke(stroke, cap = StrokeCap.Round))
            // The track is a full circle and the tinted arc is drawn over it from the top,
            // sweeping clockwise by the animated value over 550ms.
            drawArc(color = tint, startAngle = -90f, sweepAngle = animated * 360f, useCenter = false, topLeft = topLeft, size = arc, style = Stroke(stroke, cap = StrokeCap.Round))
        }
        // The label uses the target rather than the animated value, so the text jumps at once
        // while the arc catches up; toInt truncates, so 0.999 reads 99%.
        Text("${(target * 100).toInt()}%", color = c.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Black, letterSpacing = (-0.4).sp)
    }
}

/** String.format that falls back to simple %s / %d substitution when formatting fails. */
fun String.fmt(vararg args: Any?): String = runCatching { format(*args) }.getOrElse {
    // This is reached when format throws, for example "Bus %d" given the String "12". Each %s, %d
    // or %n$s/%n$d then takes the next argument in order, giving "Bus 12". escapeReplacement keeps
    // a '$' or '\' inside an argument literal, and a null argument becomes an empty string.
    var out = this; for (a in args) out = out.replaceFirst(Regex("%(\\d+\\$)?[sd]"), Regex.escapeReplacement(a?.toString() ?: "")); out
}

/** [template] formatted with [args], as [String.fmt]. */
@JvmName("fmtTemplate")
fun fmt(template: String, vararg args: Any?): String = template.fmt(*args)

/** Open the dialer for a phone number; failures are ignored. */
fun dial(ctx: Context, phone: String) {
    // ACTION_DIAL only opens the dialer pre-filled, so no call is placed. Any exception from
    // startActivity, such as no app handling tel: URIs, is swallowed without feedback.
    runCatching {
        ctx.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
}

/**
 * A name sort key that orders by the Arabic alphabet, not by raw code point. Each ranked
 * Arabic-script letter gets its alphabet rank, so ranked letters sort ahead of everything else;
 * other characters follow, ordered by code point.
 */
private fun sortKey(name: String): String {
    // Names are compared through their keys, and each character maps into a separate band:
    // whitespace to 1, ranked letters to 0x100 plus rank, and all others to 0x1000 plus code.
    val sb = StringBuilder()
    for (ch in name.trim()) {
        when {
            // Arabic diacritics / tatweel contribute nothing to alphabetical ordering.
            ch.isArabicMark() -> continue
            LETTER_RANK[ch] != null -> sb.append((0x100 + LETTER_RANK[ch]!!).toChar())
            // Whitespace sorts ahead of any letter.
            ch.isWhitespace() -> sb.append(1.toChar())
            else -> sb.append((0x1000 + minOf(ch.code, 0xEFFF)).toChar())
        }
    }
    // The input is trimmed, so leading and trailing spaces do not affect order. Dropped marks mean
    // a word with and without diacritics yields the same key.
    return sb.toString()
}

/** Comparator for names using [sortKey]. */
fun nameOrder(): Comparator<String> = compareBy { sortKey(it) }

/** Combining marks, tashkeel and tatweel that don't take part in Arabic alphabetical order. */
private fun Char.isArabicMark(): Boolean = this in '\u064B'..'\u0652' || this == '\u0640'

/**
 * Alphabetical rank for Arabic-script letters, following the Arabic alphabet. Letters in one
 * group share a rank; any other character falls back to raw order.
 */
private val LETTER_RANK: Map<Char, Int> = buildMap {
    // The rank is incremented before any put, so the first group gets rank 1, and each character
    // in a group receives that group's rank.
    var rank = 0
    for (group in listOf(
        "\u0627\u0622\u0623\u0625\u0626\u0621\u0671", "\u0628", "\u067e", "\u062a", "\u0629", "\u062b",
        "\u062c", "\u0686", "\u062d", "\u062e", "\u062f", "\u0630", "\u0631", "\u0695", "\u0632", "\u0698",
        "\u0633", "\u0634", "\u0635", "\u0636", "\u0637", "\u0638", "\u0639", "\u063a", "\u0641", "\u06a4",
        "\u0642", "\u0643\u06a9", "\u06af", "\u0644", "\u06b5", "\u0645", "\u0646",
        "\u0647\u06be\u06c1", "\u0648\u06c6\u06c7\u06c8", "\u064a\u06cc\u06d0\u0649", "\u06ce",
    )) {
        rank++
        for (ch in group) put(ch, rank)
    }
}

/*
 * Turns an excuse letter into an Arabic mark through excuseMark and draws it as a rounded,
 * bordered pill. Tapping or long-pressing it shows a long toast built from a localized title and
 * the trimmed reason. The pill's fill, text and border colors come from the three constants at the
 * end of the file.
 */
package com.ralvavik.school.features.common.presentation

import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr

/**
 * Tiny pill for an Arabic letter marking an attendance excuse.
 * Renders nothing for any other letter. Tapping or long-pressing shows the
 * excuse title and reason.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ExcuseBadge(letter: String?, reason: String?, modifier: Modifier = Modifier) {
    // Returning early composes nothing when excuseMark gives null, e.g. for null, blank or any
    // letter other than M or R in either case.
    val mark = letter.excuseMark() ?: return
    val ctx = LocalContext.current
    val title = tr("sa.excuse.title", "Excused by the vice principal")
    // Blank or whitespace-only reasons are dropped, so only the title shows; e.g. reason "  late "
    // gives the title, a newline, then "late".
    val tip = listOfNotNull(title, reason?.trim()?.takeIf { it.isNotEmpty() }).joinToString("\n")
    // Remembered per context and text, so recomposition keeps the same handler until either
    // changes; tap and long-press share it.
    val toast = remember(ctx, tip) { { Toast.makeText(ctx, tip, Toast.LENGTH_LONG).show() } }
    Text(
        text = mark,
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(BadgeBg, RectangleShape)
            .border(1.dp, BadgeBorder, RoundedCornerShape(6.dp))
            .combinedClickable(onClick = toast, onLongClick = toast)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = BadgeText,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
    )
}

/**
 * Trims and uppercases before matching, so " r " and "R" map alike; null or anything else gives
 * null.
 */
fun String?.excuseMark(): String? = when (this?.trim()?.uppercase()) {
    "M" -> "م"
    "R" -> "ر"
    else -> null
}

/**
 * Pill fill, text and border colors as ARGB hex values.
 */
val BadgeBg = Color(0xFFFFF1D6)
val BadgeText = Color(0xFF8A5A00)
val BadgeBorder = Color(0xFFF3D18B)

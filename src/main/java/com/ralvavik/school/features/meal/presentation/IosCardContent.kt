/*
 * Draws a meal card as a fixed-height row with an image panel on the left and an info column on
 * the right. The left panel loads the meal photo from imgUrl through Coil, or shows a white
 * restaurant icon on orange when there is no URL. The right column puts a pill and a clock time on
 * one line, with the meal name beneath. The time turns a 24-hour "HH:mm" value into 12-hour text
 * with AM or PM. The caller precomputes the capitalized name, the pill color and the pill icon.
 */
package com.ralvavik.school.features.meal.presentation

import android.content.Context
import androidx.compose.foundation.background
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Restaurant
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralvavik.school.features.meal.domain.model.MealSchedule
import com.ralvavik.school.ui.IosOrange
import com.ralvavik.school.ui.IosPill
import com.ralvavik.school.ui.theme.ExtendedColors
import java.util.Locale

// ═══════════════════════════════════════════════════════════════════════════════
//  iOS CARD
//  Meal image (or icon) on the left, meal time and name on the right
// ═══════════════════════════════════════════════════════════════════════════════
@Composable
private fun IosCardContent(
    context: Context,
    meal: MealSchedule,
    colors: ExtendedColors,
    imgUrl: String?,
    mealNameCapitalized: String,
    iosColor: Color,
    iosIcon: ImageVector,
) {
    // The row height of 138dp equals the left panel's width, which makes the image panel square.
    Row(modifier = Modifier.fillMaxWidth().height(138.dp),
        verticalAlignment = Alignment.CenterVertically) {

        // ── LEFT: meal image or icon panel ───────────────────────────────
        Box(
            modifier = Modifier
                .width(138.dp).fillMaxHeight()
                .background(IosOrange, RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            // Crop scaling fills the whole square and cuts off whichever side of the photo
            // overflows. The meal's menu text serves as the content description.
            if (imgUrl != null) {
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imgUrl).crossfade(true).build(),
                    contentDescription = meal.menu,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The 38dp icon is centered on the orange background by the Box's center
                // alignment.
                Icon(Icons.Rounded.Restaurant, null, tint = Color.White,
                    modifier = Modifier.size(38.dp))
            }
        }

        // ── RIGHT: info panel ─────────────────────────────────────────────
        Column(
            modifier = Modifier
                .weight(1f).padding(horizontal = 14.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Pill on the left, time pushed to the right
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A blank mealTime label falls back to "Meal", so the pill always has text.
                IosPill(
                    meal.mealTime.ifBlank { "Meal" },
                    iosColor,
                    icon = iosIcon,
                    iconSize = 14.dp
                )

                // This weighted spacer takes the free width and pushes the clock icon and the time
                // to the right edge.
                Spacer(modifier = Modifier.weight(1f))

                Icon(Icons.Rounded.Schedule, null, tint = colors.inkHint, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(5.dp))
                // "HH:mm" is shown as 12-hour time; anything unparsable keeps its first two parts
                val displayTime = if (meal.mealTimeHour.isBlank()) {
                    "--:--"
                } else {
                    // Splitting on ":" yields ["18", "07"] for "18:07". A value without a colon,
                    // such as "noon", gives a single part.
                    val parts = meal.mealTimeHour.split(":")
                    // Trimming lets padded parts parse, so " 9 : 5 " becomes hour 9 and minute 5.
                    val hour = parts.getOrNull(0)?.trim()?.toIntOrNull()
                    val minute = parts.getOrNull(1)?.trim()?.toIntOrNull()
                    // Only the hour is range-checked. The minute just has to parse, so "9:75"
                    // becomes "9:75 AM".
                    if (hour != null && minute != null && hour in 0..23) {
                        // Hour modulo 12 maps both 0 and 12 to 12, so "00:05" shows "12:05 AM" and
                        // "12:30" shows "12:30 PM". Other hours wrap, so 18 becomes 6.
                        val displayHour = when (val normalized = hour % 12) {
                            0 -> 12
                            else -> normalized
                        }
                        // Hours 0 through 11 are AM and hours 12 through 23 are PM.
                        val amPm = if (hour < 12) "AM" else "PM"
                        // Locale.US keeps ASCII digits whatever the device locale. %02d pads the
                        // minute, so "18:7" becomes "6:07 PM".
                        String.format(Locale.US, "%d:%02d %s", displayHour, minute, amPm)
                    } else {
                        // For example, "25:00:00" shows "25:00" because the hour is out of range,
                        // and "noon" shows "noon".
                        parts.take(2).joinToString(":")
                    }
                }
                // The time text is limited to one line and shares the inkHint color with the clock
                // icon.
                Text(displayTime, color = colors.inkHint,
                    fontSize = 15.sp, fontWeight = FontWeight.Medium, maxLines = 1)
            }

            Spacer(Modifier.height(10.dp))

            // The name may wrap to two lines with ellipsis. The 24sp line height and the slightly
            // negative letter spacing keep two lines of 20sp bold text compact in the 138dp card.
            Text(
                text = mealNameCapitalized,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = colors.inkStrong,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 24.sp,
                letterSpacing = (-0.3).sp
            )
        }
    }
}

/*
 * Draws a rounded, tinted chip with a calendar icon and the selected date. Tapping it only sets
 * dateOpen to true, so whatever observes that flag must show the actual picker. The label reads
 * mode and date from the shared register UI state and redraws when that state changes.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Event
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.format.DateTimeFormatter

// Date picker button
@Composable
private fun DatePickContent(
    m: Modifier,
    cs: ColorScheme,
    dateOpen: MutableState<Boolean>,
    state: State<RegisterUiState>
) {
    // Order matters here. Clip comes first so the background and the click ripple stay inside the
    // rounded corners. Padding comes after clickable so the padded area can be tapped too. Alpha
    // values of 0.08 and 0.30 give a faint fill and a stronger outline from the same primary
    // colour.
    val modifier = m
        .clip(RoundedCornerShape(12.dp))
        .background(cs.primary.copy(0.08f))
        .border(1.dp, cs.primary.copy(0.30f), RoundedCornerShape(12.dp))
        .clickable(onClick = { dateOpen.value = true }).padding(
            horizontal = 12.dp,
            vertical = 11.dp
        )

    androidx.compose.foundation.layout.Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The icon has a null content description, so it is treated as decorative and the date
        // text carries the meaning.
        Icon(
            Icons.Rounded.Event, null,
            Modifier.size(18.dp),
            tint = cs.primary
        )
        Spacer(Modifier.width(8.dp))

        // Day mode shows the date's default string form. Any other mode formats it with the
        // yyyy-MM pattern, so only the year and month appear. One unwrapped line keeps the chip
        // height fixed, and long text ends in an ellipsis.
        Text(
                    if (state.value.mode == RegisterMode.Day) state.value.date.toString()
                    else state.value.date.format(DateTimeFormatter.ofPattern("yyyy-MM")),
                    color = cs.onSurface, fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1, softWrap = false,
                    overflow = TextOverflow.Ellipsis
                )
    }
}

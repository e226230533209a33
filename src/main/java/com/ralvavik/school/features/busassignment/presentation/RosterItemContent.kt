/*
 * Draws one roster row for a lazy list: a bus icon, the driver's name, an optional bus line and
 * the student count, all taken from the driver at the given index. Tapping the row runs a
 * SwapPickClick, which writes to the two MutableState objects the caller passes in, so the caller
 * sees the pick through those states. Colours come only from the passed-in ColorScheme and
 * ExtendedColors.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.transportcommon.presentation.busLine
import com.ralvavik.school.ui.theme.ExtendedColors

// ── Roster row ────────────────────────────────────────────────────────────────

class RosterItemContent(
    private val items: List<BusDriver>,
    private val swapPickingState: MutableState<Boolean>,
    private val swapTargetState: MutableState<BusDriver?>,
    private val cs: ColorScheme,
    private val ext: ExtendedColors,
) {

    /**
     * Written as a LazyItemScope extension so it can be called from a lazy list's item lambda;
     * index must be a valid position in items.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val driver = items[index]

        // clip comes before clickable, so the click ripple stays inside the 12dp rounded corners.
        // remember(driver) keeps one click handler per driver across recompositions and builds a
        // new one only when the driver changes.
        androidx.compose.foundation.layout.Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    onClick = remember(driver) { SwapPickClick(driver, swapPickingState, swapTargetState) },
                )
                .padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative, so it has no content description.
            Icon(Icons.Rounded.DirectionsBus, null, Modifier.size(18.dp), tint = cs.primary)
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the name column all leftover width, which keeps the student count
            // at the row's end.
            Column(Modifier.weight(1f)) {
                // A long name is cut to one line with an ellipsis, so the row height stays fixed.
                Text(
                    driver.name,
                    color      = ext.inkStrong,
                    fontSize   = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow   = TextOverflow.Ellipsis,
                    maxLines   = 1,
                )
                val busLine = busLine(driver.busNumber, driver.plateNumber)
                // The second line appears only if busLine returns non-blank text, so a row can
                // have one line or two.
                if (busLine.isNotBlank()) {
                    Text(busLine, color = ext.inkHint, fontSize = 11.sp, maxLines = 1)
                }
            }
            // Shows the raw count, for example "12", with no label.
            Text(
                driver.studentCount.toString(),
                color      = ext.inkSub,
                fontSize   = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

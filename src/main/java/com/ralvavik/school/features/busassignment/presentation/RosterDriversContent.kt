/*
 * Lists the drivers in others as tappable rows inside a scrolling column, each with a bus icon,
 * the driver's name, an optional bus line and a student count. Tapping a row builds a
 * DriverClickAction from the view model, the ids list, that row's driver and the moveIds state, so
 * the result of a tap leaves through those shared objects rather than through a return value. ids
 * and moveIds are only passed along here, and cs and ext supply colours only.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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

/**
 * Each instance is bound to one others list, so showing a different set of drivers requires
 * building a new instance.
 */
internal class RosterDriversContent(
        private val others: List<BusDriver>,
        private val vm: BusAssignmentViewModel,
        private val ids: List<Int>,
        private val cs: ColorScheme,
        private val ext: ExtendedColors,
        private val moveIds: MutableState<List<Int>>,
) {
        @Composable
        operator fun invoke() {
                // With heightIn(max = 380.dp), a short list takes only the height it needs, while
                // a longer one stops at 380 dp and scrolls.
                LazyColumn(modifier = Modifier.heightIn(max = 380.dp)) {
                        // Keying by driver id keeps each row's item state with its driver when
                        // others is reordered, and LazyColumn rejects duplicate keys, so ids in
                        // others must be unique. In the row modifier, clip comes before clickable
                        // so the ripple follows the rounded corners, and padding comes after it so
                        // the whole padded area takes taps.
                        items(others, key = { it.id }) { driver ->
                                Row(
                                        modifier = Modifier
                                                .fillMaxWidth()
                                                .clip(RoundedCornerShape(12.dp))
                                                .clickable(onClick = DriverClickAction(vm, ids, driver, moveIds))
                                                .padding(horizontal = 8.dp, vertical = 10.dp),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically,
                                ) {
                                        // The icon has a null contentDescription, so accessibility
                                        // services treat it as decoration and skip it.
                                        Icon(
                                                Icons.Rounded.DirectionsBus,
                                                contentDescription = null,
                                                modifier = Modifier.size(18.dp),
                                                tint = cs.primary,
                                        )
                                        Spacer(Modifier.width(10.dp))
                                        // weight(1f) gives this column all the width left after
                                        // the icon, spacer and count, so a long name is shortened
                                        // instead of pushing the count off the row.
                                        Column(
                                                modifier = Modifier.weight(1f),
                                        ) {
                                                // With maxLines = 1 and Ellipsis, a long name is cut
                                                // to one line ending in an ellipsis.
                                                Text(
                                                        text = driver.name,
                                                        color = ext.inkStrong,
                                                        fontSize = 14.sp,
                                                        fontWeight = FontWeight.SemiBold,
                                                        overflow = TextOverflow.Ellipsis,
                                                        maxLines = 1,
                                                )
                                                val line = busLine(driver.busNumber, driver.plateNumber)
                                                // When busLine returns blank text, the second line
                                                // is left out entirely, so the row keeps only the
                                                // name line instead of reserving an empty text line.
                                                if (line.isNotBlank()) {
                                                        // No overflow is set here, so a long line is clipped
                                                        // at the edge with no ellipsis.
                                                        Text(
                                                                text = line,
                                                                color = ext.inkHint,
                                                                fontSize = 11.sp,
                                                                maxLines = 1,
                                                        )
                                                }
                                        }
                                        // With a capacity the count reads as load over limit, for
                                        // example studentCount 12 and capacity 40 give "12/40".
                                        // Without a capacity it reads just "12".
                                        Text(
                                                text = if (driver.capacity != null) "${driver.studentCount}/${driver.capacity}" else driver.studentCount.toString(),
                                                color = ext.inkSub,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Bold,
                                        )
                                }
                        }
                }
        }
}

/*
 * Renders one selectable driver in the bus reassignment list, reading the driver by index from
 * drivers. A tap passes the fixed studentIds and that driver to model.reassign and then hides the
 * sheet through sheetVisible, so one tap both applies the move and closes the picker. The row
 * shows a bus icon, the driver's name, an optional bus line from busLine and the driver's current
 * load.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsBus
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
 * One driver row in the bus reassignment list.
 */
internal class BusDriverItemLambda(
    private val colorScheme: ColorScheme,
    private val sheetVisible: MutableState<Boolean>,
    private val model: BusAssignmentViewModel,
    private val colors: ExtendedColors,
    private val drivers: List<BusDriver>,
    private val studentIds: List<Int>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val driver = drivers[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .clickable {
                    // reassign runs before the sheet is hidden. The same studentIds list is sent
                    // whichever driver row is tapped.
                    model.reassign(studentIds, driver)
                    sheetVisible.value = false
                }
                .padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.Filled.DirectionsBus,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = colorScheme.primary,
            )
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the name column all the width left after the icon and the load
            // text. Long names are therefore cut with an ellipsis instead of pushing the load off
            // the row.
            Column(Modifier.weight(1f)) {
                Text(
                    driver.name,
                    color = colors.inkStrong,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                val line = busLine(driver.busNumber, driver.plateNumber)
                // When busLine returns a blank string, the second line is left out and only the
                // name is shown.
                if (line.isNotBlank()) {
                    Text(line, color = colors.inkHint, fontSize = 11.sp, maxLines = 1)
                }
            }
            // Load shown as "count/capacity" when the bus has a known capacity.
            val capacity = driver.capacity
            // For example, studentCount 12 with capacity 40 shows "12/40", while a null capacity
            // shows just "12".
            val load = if (capacity != null) "${driver.studentCount}/$capacity" else driver.studentCount.toString()
            Text(load, color = colors.inkSub, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}

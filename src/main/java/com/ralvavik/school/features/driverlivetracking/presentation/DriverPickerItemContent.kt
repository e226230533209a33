/*
 * Draws one row of a driver picker list. Impl reads the driver at the given index, builds a click
 * callback that reports that driver's driverId, and lays out a round avatar, the name and school
 * text, and a trailing status icon. The row whose driverId equals selectedId gets a
 * primary-to-secondary gradient avatar with a white icon. Other rows get the glassFill avatar with
 * an inkSub icon. Impl is a data class, so two instances with equal fields compare equal.
 */
package com.ralvavik.school.features.driverlivetracking.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MyLocation
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.driverlivetracking.domain.model.DriverLive
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Has one abstract composable invoke, so either Impl or a lambda of the same shape can serve as
 * the item content.
 */
private fun interface DriverPickerItemContent {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int)

    /**
     * A null selectedId highlights no row, because a non-null Int driverId never equals null.
     */
    data class Impl(
        private val items: List<DriverLive>,
        private val onPick: (Int) -> Unit,
        private val selectedId: Int?,
        private val cs: ColorScheme,
        private val ext: ExtendedColors,
    ) : DriverPickerItemContent {

        @Composable
        override fun invoke(scope: LazyItemScope, i: Int) {
            // Throws when i is outside items, so callers must pass indices from 0 until
            // items.size.
            val d = items[i]
            // Keyed on onPick and d, so the same lambda instance survives recomposition until
            // either changes; for a driver with driverId 7 at index 2, a tap calls onPick(7), not
            // onPick(2).
            val onClick = remember(onPick, d) {
                { onPick(d.driverId) }
            }
            // The clickable comes before the padding, so the padded strip above and below the
            // content also responds to taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick)
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Driver avatar
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clip(CircleShape)
                        .background(
                            if (d.driverId == selectedId) Brush.linearGradient(listOf(cs.primary, cs.secondary))
                            else androidx.compose.ui.graphics.SolidColor(ext.glassFill)
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The tint uses the same selectedId test as the avatar background above,
                    // keeping a white icon over the gradient and inkSub over glassFill.
                    Icon(
                        Icons.Rounded.Person, contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = if (d.driverId == selectedId) Color.White else ext.inkSub,
                    )
                }
                Spacer(Modifier.width(12.dp))
                // Weight 1f gives this column all width left after the avatar, the spacer and the
                // trailing icon, which pins the icon to the right edge.
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                    // A long name is cut to one line with an ellipsis; the school line below is
                    // also limited to one line but keeps the default clipping.
                    Text(
                        d.driverName,
                        color = ext.inkStrong,
                        fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1,
                    )
                    Text(
                        d.schoolName,
                        color = ext.inkHint,
                        fontSize = 11.sp, maxLines = 1,
                    )
                }
                // فحص: هل لدى السائق موقع حي؟
                if (d.hasLocation) {
                    // Shown when hasLocation is true, tinted a fixed green rather than a theme
                    // color.
                    Icon(
                        Icons.Rounded.MyLocation, contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color(0xFF16A34A),
                    )
                } else {
                    // Without a location the row shows the schedule icon in the hint color
                    // instead.
                    Icon(
                        Icons.Rounded.Schedule, contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = ext.inkHint,
                    )
                }
            }
        }
    }
}

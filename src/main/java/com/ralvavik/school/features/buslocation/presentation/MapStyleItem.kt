/*
 * Draws one tile of a horizontal map-style picker, taking the style by index from a fixed list of
 * MapStyle values. A tile counts as active when its key equals the selected key string. Tapping a
 * tile only reports that tile's key through onPick. The holder keeps no state of its own, so the
 * highlight moves only when the caller supplies a new selected key. Colours come from the given
 * Material colour scheme and the extended theme colours.
 */
package com.ralvavik.school.features.buslocation.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * LazyRow item content for the map-style picker: a tile with the style's
 * preview colour, icon and label; the selected style gets a thicker primary
 * border, bold label and a dot underneath.
 */
private class MapStyleItem(
    private val items: List<MapStyle>,
    private val selected: String,
    private val cs: ColorScheme,
    private val ext: ExtendedColors,
    private val onPick: (String) -> Unit,
) {
    /**
     * Called with a list index; items[index] throws if the index is outside the list, so callers
     * must pass indices below items.size.
     */
    @Suppress("LongMethod")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val style = items[index]
        // Any style whose key equals selected is highlighted; if no key matches, every tile draws
        // as inactive.
        val active = style.key == selected
        // Modifier order matters here: clip before background keeps the preview colour inside the
        // rounded corners, and clickable before padding makes the whole 96x118dp tile tappable,
        // not just its padded interior.
        Column(
            modifier = Modifier
                .width(96.dp)
                .height(118.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(style.preview)
                .border(
                    width = if (active) 2.5.dp else 1.dp,
                    color = if (active) cs.primary else ext.glassBorder,
                    shape = RoundedCornerShape(16.dp),
                )
                .clickable { onPick(style.key) }
                .padding(8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon has a null content description, so only the label below gives the tile
            // text.
            Icon(
                style.icon,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.size(28.dp),
            )
            Spacer(Modifier.height(8.dp))
            // Kept to one line with an ellipsis, so a long label is cut off within the 80dp
            // content width (96dp minus 8dp padding on each side).
            Text(
                text = style.label,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The 4dp spacer and 6dp dot appear only on the active tile; they add 10dp to the
            // centred column, so that tile's icon and label sit 5dp higher than on inactive tiles.
            if (active) {
                Spacer(Modifier.height(4.dp))
                // The dot is clipped to a circle and filled with the primary colour, the same
                // colour as the active border.
                Box(
                    Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(cs.primary),
                )
            }
        }
    }
}

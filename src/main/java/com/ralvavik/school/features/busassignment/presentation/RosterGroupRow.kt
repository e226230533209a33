/*
 * Draws the header line for one group of roster students inside a lazy list: a gap above, an icon
 * for the active grouping, the group's name and how many students it holds. The row reads
 * state.group to pick both the icon and the fallback label, so RosterGroup.Neighborhood gives a
 * place icon with noArea and any other grouping gives a school icon with noClass.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.busassignment.domain.model.RosterStudent

private class RosterGroupRow(
    private val state: BusAssignmentUiState,
    private val scheme: ColorScheme,
    private val key: String,
    private val ext: com.ralvavik.school.ui.theme.ExtendedColors,
    private val rows: List<RosterStudent>,
    private val noArea: String,
    private val noClass: String,
) {
    @Composable
    fun LazyItemScope.Content() {
            Spacer(Modifier.height(14.dp))
            Row(
                modifier = Modifier.padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only Neighborhood gets the place icon and every other grouping falls to the
                // school icon; the null content description marks the icon as decorative.
                Icon(if (state.group == RosterGroup.Neighborhood)
                        Icons.Rounded.Place else Icons.Rounded.School,
                    null, modifier = Modifier.size(14.dp), tint = scheme.primary)
                Spacer(Modifier.width(6.dp))
                // Blank group key falls back to the "no area" / "no class" label
                Text(key.ifBlank { if (state.group == RosterGroup.Neighborhood) noArea else noClass },
                    modifier = Modifier.weight(1f, fill = false), color = ext.inkStrong,
                    fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(6.dp))
                // The count is rows.size as passed in, so a group of 12 students shows "12";
                // because the name above is weighted with fill = false, a long name gives up width
                // before this count does.
                Text(rows.size.toString(), color = scheme.primary,
                    fontSize = 12.sp, fontWeight = FontWeight.Black)
            }
    }
}

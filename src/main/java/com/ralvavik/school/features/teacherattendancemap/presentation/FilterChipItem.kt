/*
 * Renders one attendance-filter chip that is active while the state's filter equals this filter.
 * Tapping it calls setFilter, and the chip shows an icon chosen per filter, that filter's count
 * and the given tint.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.rounded.GpsOff
import androidx.compose.material.icons.rounded.MyLocation
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.WrongLocation
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.ralvavik.school.features.transportcommon.presentation.BaChip

private class FilterChipItem(
    private val filter: AttFilter, private val label: String,
    private val state: TeacherMapState, private val viewModel: TeacherAttendanceMapViewModel,
    private val tint: Color,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) = BaChip(
        text = label, active = state.filter == filter,
        onClick = { viewModel.setFilter(filter) },
        leadingIcon = when (filter) {
            AttFilter.All -> null
            AttFilter.Inside -> Icons.Rounded.MyLocation
            AttFilter.Outside -> Icons.Rounded.WrongLocation
            AttFilter.Late -> Icons.Rounded.Schedule
            AttFilter.NotOut -> Icons.AutoMirrored.Rounded.Logout
            AttFilter.NoGps -> Icons.Rounded.GpsOff
        },
        count = state.counts[filter] ?: 0, tint = tint,
    )
}

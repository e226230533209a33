/*
 * Shows one status message for the gaps list. When the range contains school days, it shows a
 * verified icon with an all-drivers-reported text. Otherwise it shows a calendar icon saying the
 * range has no school days.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Verified
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.localization.tr

private class GapsStatusItem(
    private val state: DriverGpsUiState,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // A count of zero or below falls to the no-school-days branch. Only a positive count picks
        // the all-reported message.
        if (state.schoolDaysInRange > 0)
            BaMessage(
                Icons.Rounded.Verified,
                tr("gps.no_gaps", "Every driver reported GPS in this range"),
            )
        else
            BaMessage(
                Icons.Rounded.CalendarMonth,
                tr("gps.no_school_days", "No school days in this range"),
            )
    }
}

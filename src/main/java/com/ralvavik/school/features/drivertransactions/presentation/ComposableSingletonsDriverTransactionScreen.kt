/*
 * Holds reusable composable lambdas: OK and Cancel labels for button rows, and two lazy-list
 * message items, one for when no drivers have reported today and one asking the user to pick a
 * driver. Each text comes from tr with an English fallback.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.localization.tr

internal val okButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        tr("common.ok", "OK"),
    )
}

internal val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        tr("common.cancel", "Cancel"),
    )
}

internal val noDriversTodayItem: @Composable LazyItemScope.() -> Unit = {
    BaMessage(
        Icons.Rounded.Schedule,
        tr("gps.no_today", "No drivers reporting yet today"),
    )
}

internal val pickDriverItem: @Composable LazyItemScope.() -> Unit = {
    BaMessage(
        Icons.Rounded.Person,
        tr(
            "gps.pick_driver",
            "Choose a driver to see every day in the range",
        ),
    )
}

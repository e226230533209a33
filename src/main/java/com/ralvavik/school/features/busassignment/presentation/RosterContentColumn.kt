/*
 * Shows a hint that a swap trades only the two buses' students, followed by a scrollable list of
 * the other drivers. Tapping a row writes that driver into the shared swap target state. Rows
 * accept clicks only while the swap picking flag is true. This column reads the flag and writes
 * the target, but never resets either one. The cancel and confirm buttons set the target back to
 * null.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SyncAlt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Scelta dello scambio: testo di aiuto e lista degli altri autisti,
 * con cui scambiare gli studenti.
 */
internal class RosterContentColumn(
    private val colors: ExtendedColors,
    private val others: List<BusDriver>,
    private val scheme: ColorScheme,
    private val swapPicking: MutableState<Boolean>,
    private val swapTarget: MutableState<BusDriver?>,
) {
    /**
     * The click handlers write swapTarget, and composition never reads it. swapPicking.value is
     * read while each row is composed, so a change to the flag recomposes the rows and turns
     * clicks on or off. The others list is a constructor value, so a different list needs a new
     * instance of this class.
     */
    @Composable
    operator fun invoke() {
        // Rows are keyed by driver id, so ids in others must be distinct, because LazyColumn
        // throws on a duplicate key. The list is capped at 360 dp tall and scrolls beyond that. An
        // empty others list shows only the hint. Each row's icon has a null content description,
        // so the driver name text is what accessibility services announce.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                Text(
                    text = tr(
                        "busassign.swap_hint",
                        "Both buses trade their students. Driver details, login code and password do not change.",
                    ),
                    color = colors.inkHint,
                    fontSize = 12.sp,
                )
                Spacer(modifier = Modifier.height(height = 10.dp))
                LazyColumn(
                    modifier = Modifier.heightIn(max = 360.dp),
                    content = {
                        items(
                            items = others,
                            key = { it.id },
                            itemContent = { other ->
                                Row(
                                    modifier = Modifier
                                        .clickable(
                                            enabled = swapPicking.value,
                                            onClick = { swapTarget.value = other },
                                        )
                                        .padding(horizontal = 2.dp, vertical = 10.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                    content = {
                                        Icon(
                                            imageVector = Icons.Rounded.SyncAlt,
                                            contentDescription = null,
                                            tint = scheme.primary,
                                        )
                                        Spacer(modifier = Modifier.width(width = 10.dp))
                                        Text(text = other.name, color = colors.inkStrong, fontSize = 14.sp)
                                    },
                                )
                            },
                        )
                    },
                )
            },
        )
    }
}

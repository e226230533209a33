/*
 * Renders a row of two chips that trigger bulk permission changes on the view model: a green chip
 * calls grantAll and a red chip calls revokeAll.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddModerator
import androidx.compose.material.icons.rounded.RemoveModerator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.baGreen
import com.ralvavik.school.features.transportcommon.presentation.baRed
import com.ralvavik.school.localization.tr

/** Permission strip: bulk grant-all / revoke-all. */
private class UserAccessGrantItem(
    private val vm: SchoolAccessViewModel,
) {
    @Composable
    private fun LazyItemScope.Content() {
        // Adds 10 dp of vertical space above the chip row, separating it from the item before it
        // in the lazy list.
        Spacer(Modifier.height(10.dp))
        // The chips sit 8 dp apart and are aligned to the top of the row, with 14 dp of horizontal
        // inset on each side.
        Row(
            modifier = Modifier.padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both chips pass active as false, so neither is drawn as selected whatever the
            // current grants are.
            BaChip(
                text = tr("saccess.grant_all", "Grant all"),
                active = false,
                icon = Icons.Rounded.AddModerator,
                color = baGreen,
                onClick = vm::grantAll,
            )
            BaChip(
                text = tr("saccess.revoke_all", "Revoke all"),
                active = false,
                icon = Icons.Rounded.RemoveModerator,
                color = baRed,
                onClick = vm::revokeAll,
            )
        }
    }
}

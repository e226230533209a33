/*
 * Builds the inner row content of a send-all button from the shared UI state. While sendingAll is
 * true it shows a spinner with "Sending…", and otherwise an upload icon with "Send all now".
 * Reading state.value here subscribes this composition, so the content switches as soon as
 * sendingAll changes.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CloudUpload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

private class PendingSyncSendButtonContent(
    private val state: State<PendingSyncUiState>,
) {
    @Composable
    operator fun RowScope.invoke() {
        if (state.value.sendingAll) {
            // Uses onPrimary, the theme colour for content drawn over primary, with a thin 2 dp
            // stroke to fit the 18 dp box.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(18.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = tr("m.sync.sending", "Sending…"),
                fontWeight = FontWeight.SemiBold,
            )
        } else {
            // Same 18 dp size as the spinner, so the leading graphic does not change size when the
            // state flips.
            Icon(
                imageVector = Icons.Rounded.CloudUpload,
                modifier = Modifier
                    .size(18.dp),
                contentDescription = null,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = tr("m.sync.send_all", "Send all now"),
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

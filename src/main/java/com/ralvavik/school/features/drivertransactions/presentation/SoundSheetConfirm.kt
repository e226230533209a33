/*
 * Renders the send-sound confirmation text and wraps ExcuseBadge with a null third argument.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.common.presentation.ExcuseBadge
import com.ralvavik.school.features.transportcommon.presentation.fmt
import com.ralvavik.school.localization.tr

/** Confirmation line: "Send <sound> to <who>?". */
@Composable
private fun SoundSheetConfirm(chosenName: String, who: String) {
    // In the template given to tr, the placeholder %1$s takes chosenName and %2$s takes who.
    Text(fmt(tr("gps.snd_confirm", "Send “%1\$s” to %2\$s?"), chosenName, who))
}

@Composable
private fun SoundSheetExcuseBadge(text: String, detail: String) {
    ExcuseBadge(text, detail, null)
}

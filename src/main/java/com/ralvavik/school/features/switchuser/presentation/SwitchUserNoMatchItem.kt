/*
 * Shows a centred, full-width message in the hint colour, saying that no account matches the text
 * held in query; the text is read while the item composes.
 */
package com.ralvavik.school.features.switchuser.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * List item telling the user that no account matches the current query.
 */
internal class SwitchUserNoMatchItem(
    private val ext: ExtendedColors,
    private val query: MutableState<String>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // String.format puts query.value into the %s slot, so whatever text tr returns must keep
        // exactly one such slot; with the English sentence, a query of ab gives No accounts match
        // "ab".
        Text(
            String.format(tr("switch_user.no_match", "No accounts match \"%s\""), query.value),
            color = ext.inkHint,
            fontSize = 13.sp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 24.dp),
            textAlign = TextAlign.Center,
        )
    }
}

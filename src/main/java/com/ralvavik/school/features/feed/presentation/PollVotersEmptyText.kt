package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Row shown when an option has no voters; localized through tr under social.poll.voters_empty.
 */
internal class PollVotersEmptyText(
    private val ext: ExtendedColors,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Same 13sp size and 16dp vertical padding as the error row.
        Text(
            text = tr("social.poll.voters_empty", "No votes for this option yet"),
            color = ext.inkHint,
            fontSize = 13.sp,
            modifier = Modifier.padding(vertical = 16.dp)
        )
    }
}

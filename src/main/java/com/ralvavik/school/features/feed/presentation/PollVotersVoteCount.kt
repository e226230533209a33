package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

internal class PollVotersVoteCount(
    private val ext: ExtendedColors,
    private val state: State<PollVotersUiState>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Only exactly one voter takes the singular key; any other count, including zero, fills
        // %s, e.g. 3 voters gives "3 votes".
        val label = if (state.value.voters.size == 1) {
            tr("social.poll.votes_one", "1 vote")
        } else {
            tr("social.poll.votes", "%s votes", state.value.voters.size.toString())
        }
        Text(
            text = label,
            color = ext.inkHint,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold
        )
        // Adds 6dp below the label inside this same item.
        Spacer(Modifier.height(6.dp))
    }
}

/*
 * Builds a scrolling list of who voted for one poll option. A title row always comes first. After
 * it comes exactly one of four blocks, chosen from the current PollVotersUiState: a loading
 * indicator, an error, an empty message, or a count header followed by one row per voter.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.feed.domain.model.FeedPollOption
import com.ralvavik.school.ui.theme.ExtendedColors

@Composable
fun PollVotersSheetContent(
    option: FeedPollOption,
    state: State<PollVotersUiState>,
    model: PollVotersViewModel,
    primary: Color,
    secondary: Color,
    colors: ExtendedColors
) {
    LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 28.dp)
        ) {
            item(key = "title") {
                PollVotersTitle(option, colors)
            }
            when {
                // The branches are checked top to bottom, so loading wins even if error or voters
                // still hold values, and an error wins over an empty list.
                state.value.loading -> item(key = "loading") {
                    PollVotersLoading(colors)
                }
                state.value.error != null -> item(key = "error") {
                    PollVotersError(state)
                }
                state.value.voters.isEmpty() -> item(key = "empty") {
                    PollVotersEmpty(colors)
                }
                else -> {
                    item(key = "count") {
                        PollVotersCount(colors, state)
                    }
                    val voters = state.value.voters
                    // Keying rows by userId keeps each row's state tied to its voter across
                    // updates; userIds must be unique, since duplicate keys make LazyColumn throw.
                    items(voters, key = { it.userId }) { voter ->
                        PollVoterRow(
                            voter = voter,
                            model = model,
                            primary = primary,
                            secondary = secondary,
                            colors = colors
                        )
                    }
                }
            }
        }
}

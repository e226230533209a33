/*
 * UI state for the voters of one poll option: which poll and option, a loading flag, the voter
 * list and any error.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.PollVoter

data class PollVotersUiState(
    val pollId:  Int = 0,
    val optionId: Int = 0,
    val loading: Boolean = false,
    val voters:  List<PollVoter> = emptyList(),
    val error:   String? = null,
)

package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Reads state.value while composing, so this row recomposes whenever PollVotersUiState changes.
 */
internal class PollVotersErrorText(
    private val state: State<PollVotersUiState>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // A null error still renders an empty Text that keeps its 16dp vertical padding.
        Text(
            text = state.value.error ?: "",
            color = MaterialTheme.colorScheme.error,
            fontSize = 13.sp,
            modifier = Modifier.padding(vertical = 16.dp)
        )
    }
}

/*
 * Picks what the refresh control shows: a small white spinner while the state reports loading,
 * otherwise a white refresh icon. Because state.value is read here, this content recomposes
 * whenever loading changes.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun RefreshIconContent(
    state: State<RegisterUiState>,
) {
    if (state.value.loading) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
    } else {
        Icon(
            imageVector = Icons.Rounded.Refresh,
            contentDescription = null,
            tint = Color.White,
        )
    }
}

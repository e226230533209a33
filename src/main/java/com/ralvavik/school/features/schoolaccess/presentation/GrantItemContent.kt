/*
 * Renders one grant row in a lazy list. It takes the grant at the given index, puts an 8dp gap
 * above it, and hands GrantRow both the state's effective value and whether that value differs
 * from the stored one. Tapping the row toggles that grant through the view model.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.schoolaccess.data.SchoolGrant

private class GrantItemContent(
    private val items: List<SchoolGrant>,
    private val state: SchoolAccessUiState,
    private val viewModel: SchoolAccessViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val g = items[index]
        Spacer(Modifier.height(8.dp))
        val effective = state.effective(g)
        // True when the state's value no longer matches the grant's stored isGranted, for example
        // stored true but effective false.
        val differs = g.isGranted != state.effective(g)
        GrantRow(g, effective, differs, { viewModel.toggle(g) }, Modifier.padding(horizontal = 14.dp))
    }
}

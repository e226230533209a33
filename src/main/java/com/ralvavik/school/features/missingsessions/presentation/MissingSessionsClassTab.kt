/*
 * Builds the class tab as one lazy-list item: a centered group, at most 640 dp wide, holding a
 * class picker and, below it, the chosen class's grid or a loading spinner. Picking a class calls
 * the view model's setClass, and the tab then draws from the classId, classGrid and
 * classGridLoading values of the state it is given.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.missingsessions.data.MsDay
import com.ralvavik.school.localization.tr

/**
 * CLASS tab: a class picker and, once a class is chosen, that class's grid
 * (or a spinner while it loads).
 */
internal fun LazyListScope.classTab(
    state: MsUiState,
    vm: MissingSessionsViewModel,
    onCell: (MsClassOption?, MsDay?) -> Unit,
) {
    item {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            IosGroup(modifier = Modifier.widthIn(max = 640.dp).padding(top = 10.dp)) {
                // The shown value is looked up in the full classes list, while the options come
                // only from visibleClasses; an id with no matching class shows an empty string.
                IosPickerRow(
                    label = tr("register.class", "Class"),
                    value = state.classes.firstOrNull { it.id == state.classId }?.label.orEmpty(),
                    options = state.visibleClasses.map { it.id to it.label },
                    onChange = vm::setClass,
                )
                val cls = state.classId
                // A loaded grid wins over the loading flag, so the spinner shows only while no
                // grid is held; with no class chosen, or no grid and not loading, nothing is drawn
                // under the picker.
                when {
                    cls == null -> {}
                    state.classGrid != null -> {
                        IosSeparator()
                        val name = state.classes.firstOrNull { it.id == cls }?.label.orEmpty()
                        // Each tapped cell's day is copied with the chosen class's label as
                        // className, so onCell receives that label with the day.
                        GridBlock(
                            state.classGrid,
                            tr("missing.col_day", "Day"),
                            { it.method },
                            { cell, day -> onCell(cell, day.copy(className = name)) },
                        )
                    }
                    state.classGridLoading -> Box(
                        Modifier.fillMaxWidth().padding(16.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(Modifier.size(22.dp), color = iosBlue(), strokeWidth = 2.dp)
                    }
                }
            }
        }
    }
}

/*
 * Draws the attendance register's control panel as a composable that is called with a
 * BoxWithConstraintsScope and lays its controls out in one of two arrangements. It reads the
 * scope's maximum width once and branches on it. The view model, the state holder, the date-dialog
 * flag and the all-classes flag all come from the constructor and are passed straight through to
 * the helper composables. The two MutableState flags are shared, so the same allClasses holder
 * reaches the toggle, the preview button and the PDF button.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.ralvavik.school.ui.theme.ExtendedColors

/** The bordered control panel. `BoxWithConstraintsScope` so the layout is chosen
 *  from the available width. Wide → selectors side by side, then a row of mode,
 *  date and load, then a row of toggle, preview and PDF; narrow → stacked. */
internal class AttendanceRegisterBoxContent(
    private val colors: ExtendedColors,
    private val viewModel: AttendanceRegisterViewModel,
    private val state: State<RegisterUiState>,
    private val scheme: ColorScheme,
    private val dateOpen: MutableState<Boolean>,
    private val allClasses: MutableState<Boolean>,
    private val canExport: Boolean,
) {
    /**
     * Being an operator invoke, an instance can be called like a function from inside a
     * BoxWithConstraints content lambda, passing the lambda's receiver as scope.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val vm = viewModel
        // This is the State holder itself, not its current value, and it is handed unchanged to
        // the helpers.
        val st = state
        // For example, a maxWidth of 480.dp or more picks the wide layout, while 479.dp picks the
        // stacked one.
        val wide = scope.maxWidth >= 480.dp
        // The modifier order matters: widthIn comes before fillMaxWidth so the panel fills at most
        // 840.dp. The outer padding comes before clip, which leaves a 12.dp margin outside the
        // rounded card. Clip comes before background so the fill gets rounded corners.
        Column(
            modifier = Modifier
                .widthIn(max = 840.dp)
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(colors.cardElevated)
                .border(1.dp, colors.glassBorder, RoundedCornerShape(20.dp))
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            if (wide) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // With weights of 1.4 and 1, the department picker takes 1.4/2.4, about 58%,
                    // of the row width left after the 8.dp gap.
                    deptPicker(vm, st, Modifier.weight(1.4f))
                    classPicker(vm, st, Modifier.weight(1f))
                }
            } else {
                deptPicker(vm, st, Modifier.fillMaxWidth())
                classPicker(vm, st, Modifier.fillMaxWidth())
            }
            if (wide) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    modeSegment(vm, st, Modifier.weight(1f))
                    datePicker(scheme, dateOpen, st, Modifier.weight(1f))
                    // This button gets no weight, so it keeps its own measured width and the two
                    // weighted siblings share whatever is left.
                    loadButton(vm, st, Modifier)
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    allToggle(allClasses, colors, Modifier.weight(1f))
                    previewButton(vm, allClasses, canExport, Modifier.weight(1f))
                    pdfButton(vm, st, allClasses, canExport, Modifier.weight(1f))
                }
            } else {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    modeSegment(vm, st, Modifier.weight(1f))
                    // In the narrow layout the date picker is weighted 1.1 against 1, so it is
                    // slightly wider than the mode segment.
                    datePicker(scheme, dateOpen, st, Modifier.weight(1.1f))
                }
                loadButton(vm, st, Modifier.fillMaxWidth())
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    previewButton(vm, allClasses, canExport, Modifier.weight(1f))
                    pdfButton(vm, st, allClasses, canExport, Modifier.weight(1f))
                }
                // In the narrow layout the toggle comes last and takes its natural width, whereas
                // the wide layout puts it first and weights it.
                allToggle(allClasses, colors, Modifier)
            }
        }
    }
}

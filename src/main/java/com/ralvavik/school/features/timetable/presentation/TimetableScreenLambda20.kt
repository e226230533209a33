/*
 * Restartable body for a picker composable. It captures the list, the current selection and the
 * two callbacks, and when invoked with a composer it calls the dialog picker for variant 0 or the
 * driver picker sheet otherwise, passing the same captured values.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.driverlivetracking.presentation.DriverPickerSheet

class TimetableScreenLambda20 private constructor(
    val variant: Int,
    val items: List<*>,
    val selected: Int?,
    val onDismiss: () -> Unit,
    val onPick: (Int) -> Unit,
) : Function2<Any?, Any?, Any?> {

    /**
     * The order of the two callback parameters decides the variant. Dismiss before pick yields the
     * sheet variant, and pick before dismiss yields the dialog variant. Both store the callbacks
     * into the same fields.
     */
    constructor(
        items: List<*>,
        selected: Int?,
        onDismiss: () -> Unit,
        onPick: (Int) -> Unit,
        flags: Int,
    ) : this(1, items, selected, onDismiss, onPick)

    constructor(
        items: List<*>,
        selected: Int?,
        onPick: (Int) -> Unit,
        onDismiss: () -> Unit,
        flags: Int,
    ) : this(0, items, selected, onDismiss, onPick)

    // Re-invokes the picker composable when its scope restarts.
    override fun invoke(arg: Any?, changed: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = arg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(3073)
                PickerDialog(updateChangedFlags, composer, selected, items, onDismiss, onPick)
                return Unit
            }
            else -> {
                val composer = arg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(385)
                DriverPickerSheet(updateChangedFlags, composer, selected, items, onDismiss, onPick)
                return Unit
            }
        }
    }
}

/*
 * Renders the toolbar item of a lazy list. After a 10dp spacer, Toolbar gets whether a search
 * filter is active, the match count, the total entry count, a label for the current sort and a
 * callback that opens the sort sheet. Every display value is read from the UI state on each
 * composition. The callback only sets the shared sheet-open state to true and never sets it back
 * to false here.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ToolbarItemContent(
    private val sortSheetOpenDelegate: MutableState<Boolean>,
    private val stateDelegate: State<UnpaidInstallmentsUiState>,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this item.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1830616630,
                changed,
                -1,
                "com.ralvavik.school.features.unpaidinstallments.presentation.UnpaidInstallmentsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UnpaidInstallmentsScreen.kt:214)"
            )
        }
        Spacer(Modifier.height(10.dp))
        // A query of only spaces counts as no filter: "  " is blank, so filtered is false, while
        // "ab" gives true.
        val filtered = !stateDelegate.value.query.isBlank()
        val matchCount = stateDelegate.value.matchCount
        // size is the entry count of the state's all list, while matchCount is read separately
        // from the state.
        val size = stateDelegate.value.all.size
        val sortLabelFor = sortLabelFor(stateDelegate.value.sort)
        composer.startReplaceGroup(1657493566)
        // The callback is keyed on the MutableState object itself, so it is rebuilt only if a
        // different holder is passed in. Writes to the holder's value do not rebuild it.
        val changed = composer.changed(sortSheetOpenDelegate)
        val sortSheetOpenDelegate = sortSheetOpenDelegate
        var rememberedValue = composer.rememberedValue()
        if (changed || rememberedValue === Composer.Empty) {
            val function0: () -> Unit = {
                sortSheetOpenDelegate.value = true
            }
            composer.updateRememberedValue(function0)
            rememberedValue = function0
        }
        val function0 = rememberedValue as () -> Unit
        composer.endReplaceGroup()
        Toolbar(
            filtered,
            matchCount,
            size,
            sortLabelFor,
            function0,
            Modifier.padding(14.dp, 0.dp)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

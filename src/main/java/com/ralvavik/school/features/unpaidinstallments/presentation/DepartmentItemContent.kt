/*
 * Renders one department row of a lazy list: a 10dp spacer, then DepartmentSection with the
 * department, its open flag, the money-visibility flag from the UI state and a remembered toggle
 * callback. The constructor captures the department node, whether it is currently expanded, the UI
 * state holder and the shared map of expanded departments. The toggle writes back into that map,
 * and the map is the source of the next composition's dOpen. The skip check must run before
 * anything is emitted.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class DepartmentItemContent(
    private val dept: DeptNode,
    private val dOpen: Boolean,
    private val stateDelegate: State<UnpaidInstallmentsUiState>,
    private val openDepts: SnapshotStateMap<String, Boolean>,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this item.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1950570565,
                changed,
                -1,
                "com.ralvavik.school.features.unpaidinstallments.presentation.UnpaidInstallmentsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UnpaidInstallmentsScreen.kt:251)"
            )
        }
        Spacer(Modifier.height(10.dp), composer, 6)
        val dept = dept
        val dOpen = dOpen
        // Reading the state's value during composition ties this item to UI state changes, so it
        // recomposes when canViewMoney changes.
        val canViewMoney = stateDelegate.value.canViewMoney
        composer.startReplaceGroup(-408081434)
        // The toggle captures dOpen, so it is rebuilt when the department instance or dOpen
        // changes. With dOpen false it writes openDepts[name] = true. Once the next composition
        // passes dOpen true, the new lambda writes false, whereas a stale lambda would keep
        // writing true.
        val z2 = composer.changedInstance(dept) or composer.changed(dOpen)
        val openDepts = openDepts
        val dept2 = dept
        val dOpen2 = dOpen
        var rememberedValue = composer.rememberedValue()
        if (z2 || rememberedValue === Composer.Empty) {
            val function0: () -> Unit = { openDepts[dept2.name] = !dOpen2 }
            composer.updateRememberedValue(function0)
            rememberedValue = function0
        }
        val function0 = rememberedValue as () -> Unit
        composer.endReplaceGroup()
        DepartmentSection(
            dept,
            dOpen,
            canViewMoney,
            function0,
            Modifier.padding(14.dp, 0.dp),
            composer,
            24576,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

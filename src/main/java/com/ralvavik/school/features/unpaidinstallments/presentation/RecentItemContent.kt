/*
 * Renders the recent-searches item of a lazy list: an 8dp spacer, then RecentBox. RecentBox gets
 * the recent entries from the UI state, a callback that passes a chosen query to the view model
 * and a callback that clears the recent list. Each callback lives in its own replace group, so
 * each has a stable remembered slot, and each is rebuilt only when the view model instance
 * changes.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.reflect.KFunction

internal class RecentItemContent(
    private val viewModel: UnpaidInstallmentsViewModel,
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
                2016235081,
                changed,
                -1,
                "com.ralvavik.school.features.unpaidinstallments.presentation.UnpaidInstallmentsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UnpaidInstallmentsScreen.kt:201)"
            )
        }
        Spacer(Modifier.height(8.dp), composer, 6)
        // Reading the state's value during composition makes this item recompose when the recent
        // list changes.
        val recent = stateDelegate.value.recent
        composer.startReplaceGroup(1657471808)
        val changedInstance = composer.changedInstance(viewModel)
        val viewModel = viewModel
        var rememberedValue = composer.rememberedValue()
        if (changedInstance || rememberedValue === Composer.Empty) {
            // The lambda captures the view model, so a new instance forces a new lambda; otherwise
            // the first-composition lambda is reused.
            val function1: (String) -> Unit = { query -> viewModel.setQuery(query) }
            composer.updateRememberedValue(function1)
            rememberedValue = function1
        }
        val function1 = rememberedValue as (String) -> Unit
        composer.endReplaceGroup()
        composer.startReplaceGroup(1657473884)
        val changedInstance2 = composer.changedInstance(viewModel)
        val viewModel2 = viewModel
        var rememberedValue2 = composer.rememberedValue()
        if (changedInstance2 || rememberedValue2 === Composer.Empty) {
            // A bound reference to clearRecent is remembered and then passed to RecentBox as a
            // no-argument callback.
            val functionReference = viewModel2::clearRecent
            composer.updateRememberedValue(functionReference)
            rememberedValue2 = functionReference
        }
        val functionReference2 = rememberedValue2 as KFunction<*>
        composer.endReplaceGroup()
        RecentBox(
            recent,
            function1,
            functionReference2 as () -> Unit,
            Modifier.padding(14.dp, 0.dp),
            composer,
            3072,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

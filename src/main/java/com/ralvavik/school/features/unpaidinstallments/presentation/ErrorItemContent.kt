/*
 * Renders the error item of a lazy list: ErrorBlock shows the current error code and gets a retry
 * callback that calls the view model's refresh through RefreshFunction. The callback is kept in
 * composition memory and reused across recompositions while the same view model instance is passed
 * in.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ErrorItemContent(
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
                -1153206057,
                changed,
                -1,
                "com.ralvavik.school.features.unpaidinstallments.presentation.UnpaidInstallmentsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UnpaidInstallmentsScreen.kt:231)"
            )
        }
        // The error code must be non-null whenever this item is composed; a null value throws
        // here, before anything is emitted.
        val errorCode = stateDelegate.value.errorCode!!
        val function0: () -> Unit
        val viewModel = viewModel
        composer.startReplaceGroup(1657507960)
        val changedInstance = composer.changedInstance(viewModel)
        val viewModel2 = viewModel
        val rememberedValue = composer.rememberedValue()
        // A new RefreshFunction is created on first composition, when the slot is empty, or when
        // the view model instance differs from the one seen last time.
        if (changedInstance || rememberedValue === Composer.Empty) {
            function0 = RefreshFunction(viewModel2)
            composer.updateRememberedValue(function0)
        } else {
            function0 = rememberedValue as () -> Unit
        }
        composer.endReplaceGroup()
        ErrorBlock(errorCode, function0, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

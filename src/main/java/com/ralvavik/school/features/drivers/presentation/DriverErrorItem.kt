/*
 * Lazy-list item that shows the drivers screen error message with a retry action wired to the view
 * model.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaError

internal class DriverErrorItem(

    private val state: DriversUiState,
    private val vm: DriversViewModel,

) : @Composable LazyItemScope.() -> Unit {


    @Composable
    override fun invoke(scope: LazyItemScope) {


        BaError(
            message = state.error,
            onRetry = vm::refresh,
        )
    }

}

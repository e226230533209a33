/*
 * Click handler that turns off swap-picking mode and stores its driver as the swap target, writing
 * both caller-owned states on each tap.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.busassignment.domain.model.BusDriver

internal class SwapPickClick(
    private val driver: BusDriver,
    private val swapPickingState: MutableState<Boolean>,
    private val swapTargetState: MutableState<BusDriver?>,
) : () -> Unit {
    override fun invoke() {
        swapPickingState.value = false
        swapTargetState.value = driver
    }
}

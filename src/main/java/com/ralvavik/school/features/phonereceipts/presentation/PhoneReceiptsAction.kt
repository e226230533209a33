/*
 * Packages a PhoneReceiptsViewModel call as a no-argument callback, and classId fixes which call
 * runs on each invoke.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import kotlinx.coroutines.flow.update

internal class PhoneReceiptsAction(
    private val model: PhoneReceiptsViewModel,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Ids 0 and 2 both pass 1 to openToday, and any id outside 0 to 7, including a negative
        // one, falls to installment(null).
        when (classId) {
            0 -> model.openToday(1)
            1 -> model.another()
            2 -> model.openToday(1)
            3 -> model.openToday(7)
            4 -> model._state.update { it.copy(message = null) }
            5 -> model.toConfirm(false)
            6 -> model.loadStatus()
            7 -> model.toConfirm(true)
            else -> model.installment(null)
        }
    }
}

/*
 * Click callback that stores its item in shared state as the one awaiting delete confirmation; it
 * deletes nothing itself.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.cartypes.data.CarTypeItem

internal class ConfirmDeleteAction(private val item: CarTypeItem, private val confirmDelete: MutableState<CarTypeItem>) : () -> Unit {
    override fun invoke() {
        confirmDelete.value = item
    }
}

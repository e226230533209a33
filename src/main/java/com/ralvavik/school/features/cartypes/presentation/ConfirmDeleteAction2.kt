/*
 * Click callback that writes its captured item into shared state as the pending delete
 * confirmation, without deleting anything.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.cartypes.data.CarTypeItem

internal class ConfirmDeleteAction2(private val item: CarTypeItem, private val confirmDelete: MutableState<CarTypeItem>) : () -> Unit {
    override fun invoke() {
        confirmDelete.value = item
    }
}

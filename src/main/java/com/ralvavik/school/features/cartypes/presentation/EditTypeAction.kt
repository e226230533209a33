/*
 * Zero-argument callback that hands its captured item to the view model's editType.
 */
package com.ralvavik.school.features.cartypes.presentation

import com.ralvavik.school.features.cartypes.data.CarTypeItem

internal class EditTypeAction(private val viewModel: CarTypesViewModel, private val item: CarTypeItem) : () -> Unit {
    override fun invoke() = viewModel.editType(item)
}

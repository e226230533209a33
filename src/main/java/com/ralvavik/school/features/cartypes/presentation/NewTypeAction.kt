/*
 * Exposes viewModel.newType as a reusable no-argument callback object.
 */
package com.ralvavik.school.features.cartypes.presentation

private class NewTypeAction(private val viewModel: CarTypesViewModel) : () -> Unit {
    override operator fun invoke() {
        viewModel.newType()
    }
}

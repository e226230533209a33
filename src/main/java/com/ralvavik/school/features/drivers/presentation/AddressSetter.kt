/*
 * Adapts a String callback to the view model by forwarding each address to formAddress.
 */
package com.ralvavik.school.features.drivers.presentation

private class AddressSetter(private val viewModel: DriversViewModel) : Function1<String, kotlin.Unit> {
    override fun invoke(address: String) {
        viewModel.formAddress(address)
    }
}

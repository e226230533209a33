/*
 * Adapts the view model's refresh into a no-argument callback for the error item.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

internal class RefreshFunction(private val viewModel: UnpaidInstallmentsViewModel) : Function0<Unit> {

    override fun invoke() {
        viewModel.refresh()
    }
}

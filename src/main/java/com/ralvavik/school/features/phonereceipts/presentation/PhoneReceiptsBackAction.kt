/*
 * Back handler that asks the model to step back and calls onClose only when back() returns false.
 */
package com.ralvavik.school.features.phonereceipts.presentation

internal class PhoneReceiptsBackAction(
    private val model: PhoneReceiptsViewModel,
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (!model.back()) onClose()
    }
}

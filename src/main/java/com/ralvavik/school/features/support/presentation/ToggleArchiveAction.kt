/*
 * Asks the view model to toggle archiving for the captured sender, passing only its userId.
 */
package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.features.support.domain.model.SupportSender

private class ToggleArchiveAction(
    private val vm: SupportSendersViewModel,
    private val sender: SupportSender,
) : () -> Unit {
    override fun invoke() = vm.toggleArchive(sender.userId)
}

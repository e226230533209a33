/*
 * When invoked, marks the captured sender as read on the view model, taking no arguments.
 */
package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.features.support.domain.model.SupportSender

private class MarkReadAction(
    private val vm: SupportSendersViewModel,
    private val sender: SupportSender,
) : () -> Unit {
    override fun invoke() = vm.markRead(sender)
}

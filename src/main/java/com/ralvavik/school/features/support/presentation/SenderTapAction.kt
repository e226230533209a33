/*
 * Passes the captured sender to onSenderTap when invoked, so a caller can hold a callback that
 * takes no arguments.
 */
package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.features.support.domain.model.SupportSender

private class SenderTapAction(
    private val onSenderTap: (SupportSender) -> Unit,
    private val sender: SupportSender,
) : () -> Unit {
    override fun invoke() = onSenderTap(sender)
}

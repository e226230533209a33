package com.ralvavik.school.features.chatcommon.presentation

// Runs both captured callbacks in order.
class ContactInfoCallThenMessage(private val onCall: () -> Unit, private val onMessage: () -> Unit, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        // Both branches run onCall before onMessage, so kind does not change behaviour.
        when (kind) {
            0 -> {
                onCall()
                onMessage()
            }
            else -> {
                onCall()
                onMessage()
            }
        }
    }
}

package com.ralvavik.school.features.chatcommon.presentation

// Runs both captured callbacks in order.
class ContactInfoCallThenMessage(private val onCall: () -> Unit, private val onMessage: () -> Unit, private val classId: Int) : Function0<Unit> {
    override fun invoke() {
        // Both branches run onCall before onMessage, so classId does not change behaviour.
        when (classId) {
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

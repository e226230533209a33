package com.ralvavik.school.features.calls.call

/** Where the current call stands. */
enum class CallPhase { IDLE, OUTGOING, INCOMING, CONNECTING, ACTIVE, ENDED, RECONNECTING, HANDOFF, TELEPORTING }

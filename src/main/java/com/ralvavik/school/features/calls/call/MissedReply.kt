package com.ralvavik.school.features.calls.call

// A call's id and peer — enough to send a reply later.
data class MissedReply(val callId: Long, val peerUserId: Int, val name: String)

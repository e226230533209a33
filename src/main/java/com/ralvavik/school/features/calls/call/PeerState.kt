package com.ralvavik.school.features.calls.call

/** The other side's state as the server reports it ("ok", "hold", "reconnecting", "weak"). */
enum class PeerState { OK, HELD, RECONNECTING, WEAK }

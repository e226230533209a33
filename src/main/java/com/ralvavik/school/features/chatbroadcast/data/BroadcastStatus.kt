package com.ralvavik.school.features.chatbroadcast.data

/** Delivery state of a broadcast as the platform reports it; unrecognised text is [UNKNOWN]. */
enum class BroadcastStatus { SCHEDULED, SENT, UNKNOWN }

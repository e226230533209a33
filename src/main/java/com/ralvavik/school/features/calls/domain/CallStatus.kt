package com.ralvavik.school.features.calls.domain

/** Status of a call as the server reports it; anything else is [UNKNOWN]. */
enum class CallStatus { RINGING, ENDED, MISSED, DECLINED, BUSY, FAILED, UNKNOWN }

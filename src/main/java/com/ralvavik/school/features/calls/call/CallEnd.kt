package com.ralvavik.school.features.calls.call

/** How a call ended. */
enum class CallEnd { HANGUP, DECLINED, BUSY, NO_ANSWER, NOT_AVAILABLE, MISSED, REFUSED, FAILED, DROPPED }

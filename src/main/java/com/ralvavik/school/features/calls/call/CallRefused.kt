package com.ralvavik.school.features.calls.call

/** The server refused a call request; [message] is its text for the user. */
class CallRefused(val code: String?, message: String?) : Exception(message)

package com.ralvavik.school.features.calls.domain

/** Whether the viewer received ([IN]) or placed ([OUT]) a call. */
enum class CallDirection { IN, OUT }

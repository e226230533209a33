package com.ralvavik.school.features.calls.call

/** Applies a call signal that arrived by push. */
internal fun CallManager.onPushAction(signal: CallSignal) = handle(signal, quiet = true)

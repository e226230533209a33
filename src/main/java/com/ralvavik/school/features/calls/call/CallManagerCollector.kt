/*
 * Routes flow values to the call manager: kind 0 passes each one as a CallSignal to handle, and
 * other kinds trigger resync.
 */
package com.ralvavik.school.features.calls.call

import kotlinx.coroutines.flow.FlowCollector

internal class CallManagerCollector(
    private val manager: CallManager,
    private val kind: Int
) : FlowCollector<Any> {
  override suspend fun emit(value: Any) {
    when(kind) {
      0    -> manager.handle(value as CallSignal, false)
      else -> manager.resync()
    }
  }
}

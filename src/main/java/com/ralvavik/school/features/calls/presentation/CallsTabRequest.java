/*
 * Holds one process-wide boolean flag that starts false in a mutable state flow, and exposes a
 * read-only view of it as pending. Both fields are public, so writers go through _pending and
 * observers collect pending.
 */
package com.ralvavik.school.features.calls.presentation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;

public abstract class CallsTabRequest {
  public static final StateFlowImpl _pending = FlowKt.MutableStateFlow(Boolean.FALSE);
  public static final ReadonlyStateFlow pending = new ReadonlyStateFlow(CallsTabRequest._pending);
}

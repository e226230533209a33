/*
 * Exposes one static list of call capability names, holding only the single entry callWaiting.
 */
package com.ralvavik.school.features.calls.data;

import androidx.compose.material.icons.rounded.PieChartKt;

import java.util.List;

public abstract class CallsApiKt {
  /** Capabilities this client supports. */
  public static final List CALL_CAPABILITIES = PieChartKt.listOf("callWaiting");
}

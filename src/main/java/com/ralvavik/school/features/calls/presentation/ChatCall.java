package com.ralvavik.school.features.calls.presentation;

import kotlin.jvm.functions.Function0;

/** Call button state for chat rows. */
public final class ChatCall {
  /**
   * Both fields are final, so a button state is fixed once built.
   */
  public final boolean locked;
  public final Function0 tap;

  public ChatCall(boolean locked, Function0 tap) {
    this.locked = locked;
    this.tap = tap;
  }
}

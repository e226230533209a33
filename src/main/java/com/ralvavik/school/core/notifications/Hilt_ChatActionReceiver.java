package com.ralvavik.school.core.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link ChatActionReceiver} in the shape Hilt's Gradle plugin generates: injects
 * the receiver's fields on the first onReceive.
 */
public abstract class Hilt_ChatActionReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((ChatActionReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectChatActionReceiver(UnsafeCasts.<ChatActionReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}

/*
 * Lazily creates one ServiceComponentManager per service and uses its component to inject
 * FcmService once, in onCreate, before the superclass onCreate runs.
 */
package com.ralvavik.school.features.notifications.data;

import androidx.annotation.CallSuper;
import com.google.firebase.messaging.FirebaseMessagingService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link FcmService} in the shape Hilt's Gradle plugin generates: injects the
 * service's fields in onCreate.
 */
public abstract class Hilt_FcmService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Runs before super.onCreate so injected fields are set before any superclass setup.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking on the volatile field: only the first caller builds the manager, and
    // later calls skip the lock.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    // The flag turns repeated inject calls into no-ops.
    if (!injected) {
      injected = true;
      ((FcmService_GeneratedInjector) this.generatedComponent()).injectFcmService(UnsafeCasts.<FcmService>unsafeCast(this));
    }
  }
}

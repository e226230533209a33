/*
 * Builds the app-wide singleton component and injects SchoolApp's fields once. componentManager
 * holds a supplier that builds the component with this application as its context module.
 * hiltInternalInject() casts that component to the injector and injects this instance.
 */
package com.ralvavik.school;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link SchoolApp} in the shape Hilt's Gradle plugin generates: builds the
 * singleton component and injects the application's fields before its onCreate body runs.
 */
public abstract class Hilt_SchoolApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * Makes hiltInternalInject() inject at most once per instance.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerSchoolApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_SchoolApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Runs before super.onCreate(), so SchoolApp's own onCreate code after its super call already
    // sees injected fields.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((SchoolApp_GeneratedInjector) generatedComponent()).injectSchoolApp(UnsafeCasts.<SchoolApp>unsafeCast(this));
    }
  }
}

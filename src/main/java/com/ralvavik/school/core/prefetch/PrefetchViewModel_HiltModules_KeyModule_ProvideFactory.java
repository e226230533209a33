/*
 * Exposes KeyModule.provide() as a Factory<Boolean> for the view-model key set. create() always
 * returns the single instance held in the nested holder class, which the JVM initializes on first
 * access. get() boxes the boolean that provide() forwards from the module.
 */
package com.ralvavik.school.core.prefetch;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PrefetchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PrefetchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PrefetchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PrefetchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrefetchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies KeyModule's constant true as a boxed Boolean through a single shared factory instance.
 */
package com.ralvavik.school.features.checkzone.presentation;

import dagger.internal.Factory;

public final class CheckZoneViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CheckZoneViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CheckZoneViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating INSTANCE until create() first touches it, and JVM class
   * initialization makes that creation happen once even across threads.
   */
  private static final class InstanceHolder {
    private static final CheckZoneViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CheckZoneViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

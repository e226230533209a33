/*
 * Exposes KeyModule.provide as a Factory<Boolean> for the key-set entry; since it has no
 * dependencies, one shared instance serves every caller.
 */
package com.ralvavik.school.features.meal.presentation;

import dagger.internal.Factory;

public final class MealScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MealScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is loaded on the first create call, so INSTANCE is built lazily and exactly
    // once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MealScheduleViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MealScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MealScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

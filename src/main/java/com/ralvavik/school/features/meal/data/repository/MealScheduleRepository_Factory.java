/*
 * Supplies MealScheduleRepository objects: get asks the stored provider for a MealScheduleApi and
 * hands it to newInstance, which runs the one-argument constructor.
 */
package com.ralvavik.school.features.meal.data.repository;

import com.ralvavik.school.features.meal.data.remote.MealScheduleApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MealScheduleRepository_Factory implements Factory<MealScheduleRepository> {
  private final Provider<MealScheduleApi> apiProvider;

  public MealScheduleRepository_Factory(Provider<MealScheduleApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MealScheduleRepository get() {
    // Nothing is cached here, so every call builds a new repository and also calls apiProvider.get
    // again.
    return newInstance(apiProvider.get());
  }

  public static MealScheduleRepository_Factory create(Provider<MealScheduleApi> apiProvider) {
    return new MealScheduleRepository_Factory(apiProvider);
  }

  /**
   * Static path for callers that already hold an API instance and need no provider.
   */
  public static MealScheduleRepository newInstance(MealScheduleApi api) {
    return new MealScheduleRepository(api);
  }
}

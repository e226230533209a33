/*
 * Builds TeacherPlanRepository instances for Dagger. get() takes a TeacherPlanApi from the held
 * provider and passes it to newInstance, which calls the repository constructor. create() only
 * wraps the provider and does not resolve it yet.
 */
package com.ralvavik.school.features.teacherplan.data.repository;

import com.ralvavik.school.features.teacherplan.data.remote.TeacherPlanApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherPlanRepository_Factory implements Factory<TeacherPlanRepository> {
  private final Provider<TeacherPlanApi> apiProvider;

  public TeacherPlanRepository_Factory(Provider<TeacherPlanApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TeacherPlanRepository get() {
    // Each call resolves the API again and returns a new repository, because this factory keeps no
    // instance of its own.
    return newInstance(apiProvider.get());
  }

  public static TeacherPlanRepository_Factory create(Provider<TeacherPlanApi> apiProvider) {
    return new TeacherPlanRepository_Factory(apiProvider);
  }

  public static TeacherPlanRepository newInstance(TeacherPlanApi api) {
    return new TeacherPlanRepository(api);
  }
}

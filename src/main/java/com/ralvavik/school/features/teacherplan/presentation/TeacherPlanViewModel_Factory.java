/*
 * Creates TeacherPlanViewModel objects for injection. get() pulls a TeacherPlanRepository from
 * repoProvider and passes it to newInstance, which calls the constructor. create() stores the
 * provider without resolving it, so the repository is obtained only when a view model is
 * requested.
 */
package com.ralvavik.school.features.teacherplan.presentation;

import com.ralvavik.school.features.teacherplan.data.repository.TeacherPlanRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherPlanViewModel_Factory implements Factory<TeacherPlanViewModel> {
  private final Provider<TeacherPlanRepository> repoProvider;

  public TeacherPlanViewModel_Factory(Provider<TeacherPlanRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public TeacherPlanViewModel get() {
    // There is no caching here, so every call yields a new view model.
    return newInstance(repoProvider.get());
  }

  public static TeacherPlanViewModel_Factory create(Provider<TeacherPlanRepository> repoProvider) {
    return new TeacherPlanViewModel_Factory(repoProvider);
  }

  public static TeacherPlanViewModel newInstance(TeacherPlanRepository repo) {
    return new TeacherPlanViewModel(repo);
  }
}

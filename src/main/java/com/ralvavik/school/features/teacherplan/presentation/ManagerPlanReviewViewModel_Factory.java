/*
 * Creates ManagerPlanReviewViewModel objects wired to a TeacherPlanRepository. get() resolves the
 * repository from repoProvider at call time and passes it to newInstance, which runs the
 * constructor. Callers that already hold a repository can call newInstance directly.
 */
package com.ralvavik.school.features.teacherplan.presentation;

import com.ralvavik.school.features.teacherplan.data.repository.TeacherPlanRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManagerPlanReviewViewModel_Factory implements Factory<ManagerPlanReviewViewModel> {
  private final Provider<TeacherPlanRepository> repoProvider;

  public ManagerPlanReviewViewModel_Factory(Provider<TeacherPlanRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ManagerPlanReviewViewModel get() {
    // The repository is fetched anew on each call, and each call returns a new view model.
    return newInstance(repoProvider.get());
  }

  public static ManagerPlanReviewViewModel_Factory create(Provider<TeacherPlanRepository> repoProvider) {
    return new ManagerPlanReviewViewModel_Factory(repoProvider);
  }

  public static ManagerPlanReviewViewModel newInstance(TeacherPlanRepository repo) {
    return new ManagerPlanReviewViewModel(repo);
  }
}

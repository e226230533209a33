/*
 * Builds ExcuseApprovalsBannerViewModel from a StudentExcuseRepository provider. get() resolves
 * the repository and passes it to newInstance, which calls the constructor.
 */
package com.ralvavik.school.features.studentexcuse.presentation;

import com.ralvavik.school.features.studentexcuse.data.repository.StudentExcuseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExcuseApprovalsBannerViewModel_Factory implements Factory<ExcuseApprovalsBannerViewModel> {
  private final Provider<StudentExcuseRepository> repoProvider;

  public ExcuseApprovalsBannerViewModel_Factory(Provider<StudentExcuseRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ExcuseApprovalsBannerViewModel get() {
    // Every call builds a new view model and asks repoProvider again. Any reuse of the repository
    // depends on that provider.
    return newInstance(repoProvider.get());
  }

  public static ExcuseApprovalsBannerViewModel_Factory create(
      Provider<StudentExcuseRepository> repoProvider) {
    return new ExcuseApprovalsBannerViewModel_Factory(repoProvider);
  }

  public static ExcuseApprovalsBannerViewModel newInstance(StudentExcuseRepository repo) {
    return new ExcuseApprovalsBannerViewModel(repo);
  }
}

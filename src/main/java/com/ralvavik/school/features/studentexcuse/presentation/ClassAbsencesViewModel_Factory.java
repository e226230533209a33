/*
 * Builds ClassAbsencesViewModel from a single StudentExcuseRepository provider. get() resolves the
 * repository and passes it to newInstance, which calls the constructor.
 */
package com.ralvavik.school.features.studentexcuse.presentation;

import com.ralvavik.school.features.studentexcuse.data.repository.StudentExcuseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassAbsencesViewModel_Factory implements Factory<ClassAbsencesViewModel> {
  private final Provider<StudentExcuseRepository> repoProvider;

  public ClassAbsencesViewModel_Factory(Provider<StudentExcuseRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ClassAbsencesViewModel get() {
    // A new view model is constructed on every call. Whether the repository is shared is decided
    // by repoProvider.
    return newInstance(repoProvider.get());
  }

  public static ClassAbsencesViewModel_Factory create(
      Provider<StudentExcuseRepository> repoProvider) {
    return new ClassAbsencesViewModel_Factory(repoProvider);
  }

  public static ClassAbsencesViewModel newInstance(StudentExcuseRepository repo) {
    return new ClassAbsencesViewModel(repo);
  }
}

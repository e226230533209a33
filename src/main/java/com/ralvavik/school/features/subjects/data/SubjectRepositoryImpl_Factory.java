/*
 * Builds a SubjectRepositoryImpl for Dagger. Each get pulls a SubjectsApi from the stored provider
 * and passes it to the constructor, so every call returns a separate repository instance built on
 * whatever api the provider yields.
 */
package com.ralvavik.school.features.subjects.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubjectRepositoryImpl_Factory implements Factory<SubjectRepositoryImpl> {
  private final Provider<SubjectsApi> apiProvider;

  public SubjectRepositoryImpl_Factory(Provider<SubjectsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SubjectRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static SubjectRepositoryImpl_Factory create(Provider<SubjectsApi> apiProvider) {
    return new SubjectRepositoryImpl_Factory(apiProvider);
  }

  public static SubjectRepositoryImpl newInstance(SubjectsApi api) {
    return new SubjectRepositoryImpl(api);
  }
}

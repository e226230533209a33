/*
 * Builds a StudentMealRepository for Dagger. The factory keeps a Provider of StudentMealApi, and
 * each get asks it for an api and passes that api to the repository constructor, so every call
 * returns a new repository.
 */
package com.ralvavik.school.features.studentmeal.data.repository;

import com.ralvavik.school.features.studentmeal.data.remote.StudentMealApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentMealRepository_Factory implements Factory<StudentMealRepository> {
  private final Provider<StudentMealApi> apiProvider;

  public StudentMealRepository_Factory(Provider<StudentMealApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public StudentMealRepository get() {
    return newInstance(apiProvider.get());
  }

  public static StudentMealRepository_Factory create(Provider<StudentMealApi> apiProvider) {
    return new StudentMealRepository_Factory(apiProvider);
  }

  public static StudentMealRepository newInstance(StudentMealApi api) {
    return new StudentMealRepository(api);
  }
}

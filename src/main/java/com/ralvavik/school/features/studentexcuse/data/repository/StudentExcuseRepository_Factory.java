/*
 * Builds StudentExcuseRepository from two providers, one for StudentExcuseApi and one for Context.
 * get() resolves both and passes them, API first, to newInstance, which calls the repository
 * constructor.
 */
package com.ralvavik.school.features.studentexcuse.data.repository;

import android.content.Context;

import com.ralvavik.school.features.studentexcuse.data.remote.StudentExcuseApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentExcuseRepository_Factory implements Factory<StudentExcuseRepository> {
  private final Provider<StudentExcuseApi> apiProvider;

  /**
   * Yields whatever Context the graph binds. The factory does not check which kind of Context it
   * receives.
   */
  private final Provider<Context> appContextProvider;

  public StudentExcuseRepository_Factory(Provider<StudentExcuseApi> apiProvider,
      Provider<Context> appContextProvider) {
    this.apiProvider = apiProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public StudentExcuseRepository get() {
    // Both providers are queried on every call and a new repository is built each time, so any
    // sharing comes from the providers.
    return newInstance(apiProvider.get(), appContextProvider.get());
  }

  public static StudentExcuseRepository_Factory create(Provider<StudentExcuseApi> apiProvider,
      Provider<Context> appContextProvider) {
    return new StudentExcuseRepository_Factory(apiProvider, appContextProvider);
  }

  public static StudentExcuseRepository newInstance(StudentExcuseApi api, Context appContext) {
    return new StudentExcuseRepository(api, appContext);
  }
}

/*
 * Builds a TeacherClassSummaryRepository from two providers, one for the remote API and one for
 * the application Context. The factory keeps no repository itself, so get asks both providers
 * again on each call and builds a new instance. Whether the app shares one repository depends on
 * how the binding is scoped.
 */
package com.ralvavik.school.features.teacherclasssummary.data.repository;

import android.content.Context;

import com.ralvavik.school.features.teacherclasssummary.data.remote.TeacherClassSummaryApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherClassSummaryRepository_Factory implements Factory<TeacherClassSummaryRepository> {
  private final Provider<TeacherClassSummaryApi> apiProvider;

  private final Provider<Context> appContextProvider;

  public TeacherClassSummaryRepository_Factory(Provider<TeacherClassSummaryApi> apiProvider,
      Provider<Context> appContextProvider) {
    this.apiProvider = apiProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TeacherClassSummaryRepository get() {
    // The API is resolved before the Context, which matters only if one provider's side effects
    // affect the other.
    return newInstance(apiProvider.get(), appContextProvider.get());
  }

  public static TeacherClassSummaryRepository_Factory create(
      Provider<TeacherClassSummaryApi> apiProvider, Provider<Context> appContextProvider) {
    return new TeacherClassSummaryRepository_Factory(apiProvider, appContextProvider);
  }

  /**
   * Lets callers that already hold both values build the repository directly, without going
   * through providers.
   */
  public static TeacherClassSummaryRepository newInstance(TeacherClassSummaryApi api,
      Context appContext) {
    return new TeacherClassSummaryRepository(api, appContext);
  }
}

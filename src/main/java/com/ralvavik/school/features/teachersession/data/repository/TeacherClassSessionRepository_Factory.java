/*
 * Builds TeacherClassSessionRepository instances for Dagger. get() takes a TeacherClassSessionApi
 * from the held provider and passes it to newInstance, which runs the repository constructor.
 * create() just wraps the provider, so the API is resolved only when a repository is requested.
 */
package com.ralvavik.school.features.teachersession.data.repository;

import com.ralvavik.school.features.teachersession.data.remote.TeacherClassSessionApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherClassSessionRepository_Factory implements Factory<TeacherClassSessionRepository> {
  private final Provider<TeacherClassSessionApi> apiProvider;

  public TeacherClassSessionRepository_Factory(Provider<TeacherClassSessionApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TeacherClassSessionRepository get() {
    // Each get() resolves the API again and constructs a new repository; any sharing of instances
    // has to come from whoever holds this factory.
    return newInstance(apiProvider.get());
  }

  public static TeacherClassSessionRepository_Factory create(
      Provider<TeacherClassSessionApi> apiProvider) {
    return new TeacherClassSessionRepository_Factory(apiProvider);
  }

  public static TeacherClassSessionRepository newInstance(TeacherClassSessionApi api) {
    return new TeacherClassSessionRepository(api);
  }
}

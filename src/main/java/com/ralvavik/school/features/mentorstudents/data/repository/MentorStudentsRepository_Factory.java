/*
 * Supplies MentorStudentsRepository objects. get asks the stored provider for a MentorStudentsApi
 * and hands it to newInstance, which runs the one-argument constructor.
 */
package com.ralvavik.school.features.mentorstudents.data.repository;

import com.ralvavik.school.features.mentorstudents.data.remote.MentorStudentsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MentorStudentsRepository_Factory implements Factory<MentorStudentsRepository> {
  private final Provider<MentorStudentsApi> apiProvider;

  public MentorStudentsRepository_Factory(Provider<MentorStudentsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MentorStudentsRepository get() {
    // No caching: every call builds a new repository and also calls apiProvider.get again.
    return newInstance(apiProvider.get());
  }

  public static MentorStudentsRepository_Factory create(
      Provider<MentorStudentsApi> apiProvider) {
    return new MentorStudentsRepository_Factory(apiProvider);
  }

  /**
   * Static path for callers that already have an API instance, bypassing the provider.
   */
  public static MentorStudentsRepository newInstance(MentorStudentsApi api) {
    return new MentorStudentsRepository(api);
  }
}

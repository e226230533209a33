/*
 * Builds StudentContactsRepository instances from a provider of StudentContactsApi: get() pulls
 * the API from that provider and passes it to newInstance, which calls the repository constructor.
 */
package com.ralvavik.school.features.studentcontacts.data.repository;

import com.ralvavik.school.features.studentcontacts.data.remote.StudentContactsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentContactsRepository_Factory implements Factory<StudentContactsRepository> {
  private final Provider<StudentContactsApi> apiProvider;

  public StudentContactsRepository_Factory(Provider<StudentContactsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public StudentContactsRepository get() {
    // Each call asks the provider again and builds a new repository, so whether repositories share
    // one API object depends on the provider supplied to create().
    return newInstance(apiProvider.get());
  }

  public static StudentContactsRepository_Factory create(Provider<StudentContactsApi> apiProvider) {
    return new StudentContactsRepository_Factory(apiProvider);
  }

  public static StudentContactsRepository newInstance(StudentContactsApi api) {
    return new StudentContactsRepository(api);
  }
}

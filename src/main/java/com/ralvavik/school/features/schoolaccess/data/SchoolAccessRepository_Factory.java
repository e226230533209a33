package com.ralvavik.school.features.schoolaccess.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchoolAccessRepository_Factory implements Factory<SchoolAccessRepository> {
  private final Provider<SchoolAccessApi> apiProvider;

  public SchoolAccessRepository_Factory(Provider<SchoolAccessApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SchoolAccessRepository get() {
    return newInstance(apiProvider.get());
  }

  public static SchoolAccessRepository_Factory create(Provider<SchoolAccessApi> apiProvider) {
    return new SchoolAccessRepository_Factory(apiProvider);
  }

  public static SchoolAccessRepository newInstance(SchoolAccessApi api) {
    return new SchoolAccessRepository(api);
  }
}

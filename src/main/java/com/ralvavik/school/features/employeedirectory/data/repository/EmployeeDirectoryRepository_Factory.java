/*
 * Builds an EmployeeDirectoryRepository from an EmployeeDirectoryApi and a ListCache, each taken
 * from its own provider. get resolves the API first and then the cache, and passes both to
 * newInstance, which calls the constructor directly. create only stores the providers, so neither
 * dependency is created until get runs.
 */
package com.ralvavik.school.features.employeedirectory.data.repository;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.employeedirectory.data.remote.EmployeeDirectoryApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmployeeDirectoryRepository_Factory implements Factory<EmployeeDirectoryRepository> {
  private final Provider<EmployeeDirectoryApi> apiProvider;

  private final Provider<ListCache> listCacheProvider;

  public EmployeeDirectoryRepository_Factory(Provider<EmployeeDirectoryApi> apiProvider,
      Provider<ListCache> listCacheProvider) {
    this.apiProvider = apiProvider;
    this.listCacheProvider = listCacheProvider;
  }

  @Override
  public EmployeeDirectoryRepository get() {
    // Each call returns a new repository. Whether the API and cache objects are shared between
    // calls depends on how their own bindings are scoped.
    return newInstance(apiProvider.get(), listCacheProvider.get());
  }

  public static EmployeeDirectoryRepository_Factory create(
      Provider<EmployeeDirectoryApi> apiProvider, Provider<ListCache> listCacheProvider) {
    return new EmployeeDirectoryRepository_Factory(apiProvider, listCacheProvider);
  }

  public static EmployeeDirectoryRepository newInstance(EmployeeDirectoryApi api,
      ListCache listCache) {
    return new EmployeeDirectoryRepository(api, listCache);
  }
}

/*
 * Builds SchoolDirectoryRepository objects for Dagger from a SchoolDirectoryApi and a ListCache.
 * The constructor only stores the providers; they are queried inside get(), which passes both
 * results to newInstance in constructor order, api first and cache second.
 */
package com.ralvavik.school.features.chatgroup.data;

import com.ralvavik.school.core.cache.ListCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchoolDirectoryRepository_Factory implements Factory<SchoolDirectoryRepository> {
  private final Provider<SchoolDirectoryApi> apiProvider;

  private final Provider<ListCache> cacheProvider;

  public SchoolDirectoryRepository_Factory(Provider<SchoolDirectoryApi> apiProvider,
      Provider<ListCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public SchoolDirectoryRepository get() {
    // Both dependencies are fetched from their providers on every get(); whether they are shared
    // instances is decided by their own bindings.
    return newInstance(apiProvider.get(), cacheProvider.get());
  }

  public static SchoolDirectoryRepository_Factory create(Provider<SchoolDirectoryApi> apiProvider,
      Provider<ListCache> cacheProvider) {
    return new SchoolDirectoryRepository_Factory(apiProvider, cacheProvider);
  }

  public static SchoolDirectoryRepository newInstance(SchoolDirectoryApi api, ListCache cache) {
    return new SchoolDirectoryRepository(api, cache);
  }
}

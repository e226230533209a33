/*
 * Builds BusAssignmentRepository instances for Dagger from two providers, one for a
 * BusAssignmentApi and one for a ListCache. On each call, get reads both providers and passes the
 * values to newInstance, which calls the repository constructor. The static create method offers a
 * way to build the factory without calling the constructor.
 */
package com.ralvavik.school.features.busassignment.data.repository;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.busassignment.data.remote.BusAssignmentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusAssignmentRepository_Factory implements Factory<BusAssignmentRepository> {
  private final Provider<BusAssignmentApi> apiProvider;

  /**
   * ListCache is also requested by AuthRepositoryImpl_Factory. Whether both repositories share one
   * cache depends on how ListCache is scoped in its binding, not on these factories.
   */
  private final Provider<ListCache> cacheProvider;

  public BusAssignmentRepository_Factory(Provider<BusAssignmentApi> apiProvider,
      Provider<ListCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public BusAssignmentRepository get() {
    // The API is fetched before the cache, and each call constructs a separate repository.
    return newInstance(apiProvider.get(), cacheProvider.get());
  }

  public static BusAssignmentRepository_Factory create(Provider<BusAssignmentApi> apiProvider,
      Provider<ListCache> cacheProvider) {
    return new BusAssignmentRepository_Factory(apiProvider, cacheProvider);
  }

  /**
   * The argument order matches BusAssignmentRepository's constructor. A new constructor parameter
   * needs a new provider field and updates to the constructor, create, get and this method.
   */
  public static BusAssignmentRepository newInstance(BusAssignmentApi api, ListCache cache) {
    return new BusAssignmentRepository(api, cache);
  }
}

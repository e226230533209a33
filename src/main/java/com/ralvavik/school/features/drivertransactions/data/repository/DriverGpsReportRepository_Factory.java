/*
 * Builds DriverGpsReportRepository objects for Dagger from a DriverTransactionApi and a ListCache.
 * It uses the same API type as DriverTransactionRepository but also takes the cache. get resolves
 * both providers on each call and delegates to newInstance.
 */
package com.ralvavik.school.features.drivertransactions.data.repository;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.drivertransactions.data.remote.DriverTransactionApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverGpsReportRepository_Factory implements Factory<DriverGpsReportRepository> {
  private final Provider<DriverTransactionApi> apiProvider;

  private final Provider<ListCache> cacheProvider;

  public DriverGpsReportRepository_Factory(Provider<DriverTransactionApi> apiProvider,
      Provider<ListCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public DriverGpsReportRepository get() {
    // The API is resolved before the cache, matching the constructor signature that newInstance
    // uses.
    return newInstance(apiProvider.get(), cacheProvider.get());
  }

  public static DriverGpsReportRepository_Factory create(
      Provider<DriverTransactionApi> apiProvider, Provider<ListCache> cacheProvider) {
    return new DriverGpsReportRepository_Factory(apiProvider, cacheProvider);
  }

  public static DriverGpsReportRepository newInstance(DriverTransactionApi api, ListCache cache) {
    return new DriverGpsReportRepository(api, cache);
  }
}

/*
 * Builds AbsenceSummaryRepository instances for Dagger from two providers, one for the API and one
 * for the list cache. get() asks both providers for a value on every call and passes them to
 * newInstance, which calls the constructor. create only wraps the providers and builds nothing.
 */
package com.ralvavik.school.features.absencesummary.data.repository;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.absencesummary.data.remote.AbsenceSummaryApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AbsenceSummaryRepository_Factory implements Factory<AbsenceSummaryRepository> {
  private final Provider<AbsenceSummaryApi> apiProvider;

  private final Provider<ListCache> listCacheProvider;

  public AbsenceSummaryRepository_Factory(Provider<AbsenceSummaryApi> apiProvider,
      Provider<ListCache> listCacheProvider) {
    this.apiProvider = apiProvider;
    this.listCacheProvider = listCacheProvider;
  }

  @Override
  public AbsenceSummaryRepository get() {
    // The API goes first and the cache second, matching the constructor's parameter order.
    return newInstance(apiProvider.get(), listCacheProvider.get());
  }

  public static AbsenceSummaryRepository_Factory create(Provider<AbsenceSummaryApi> apiProvider,
      Provider<ListCache> listCacheProvider) {
    return new AbsenceSummaryRepository_Factory(apiProvider, listCacheProvider);
  }

  public static AbsenceSummaryRepository newInstance(AbsenceSummaryApi api, ListCache listCache) {
    return new AbsenceSummaryRepository(api, listCache);
  }
}

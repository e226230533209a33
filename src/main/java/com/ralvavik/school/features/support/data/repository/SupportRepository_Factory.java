/*
 * Builds SupportRepository instances for injection from three providers: an API client, a message
 * DAO and a list cache. get() pulls one value from each provider on every call and passes them to
 * newInstance, which calls the constructor directly.
 */
package com.ralvavik.school.features.support.data.repository;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.support.data.local.SupportMessageDao;
import com.ralvavik.school.features.support.data.remote.SupportApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportRepository_Factory implements Factory<SupportRepository> {
  /**
   * The providers are kept rather than resolved here, so no dependency is fetched until get()
   * runs.
   */
  private final Provider<SupportApi> apiProvider;

  private final Provider<SupportMessageDao> daoProvider;

  private final Provider<ListCache> listCacheProvider;

  public SupportRepository_Factory(Provider<SupportApi> apiProvider,
      Provider<SupportMessageDao> daoProvider, Provider<ListCache> listCacheProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.listCacheProvider = listCacheProvider;
  }

  @Override
  public SupportRepository get() {
    // The argument order must match the SupportRepository constructor: api, then dao, then
    // listCache.
    return newInstance(apiProvider.get(), daoProvider.get(), listCacheProvider.get());
  }

  public static SupportRepository_Factory create(Provider<SupportApi> apiProvider,
      Provider<SupportMessageDao> daoProvider, Provider<ListCache> listCacheProvider) {
    return new SupportRepository_Factory(apiProvider, daoProvider, listCacheProvider);
  }

  public static SupportRepository newInstance(SupportApi api, SupportMessageDao dao,
      ListCache listCache) {
    return new SupportRepository(api, dao, listCache);
  }
}

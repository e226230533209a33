/*
 * Builds an UnpaidInstallmentsRepository from an UnpaidInstallmentsApi and a ListCache. The
 * constructor only stores the two providers; get() resolves both when it is called and forwards
 * them, api then cache, to newInstance, which calls the repository constructor.
 */
package com.ralvavik.school.features.unpaidinstallments.data.repository;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.unpaidinstallments.data.remote.UnpaidInstallmentsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnpaidInstallmentsRepository_Factory implements Factory<UnpaidInstallmentsRepository> {
  private final Provider<UnpaidInstallmentsApi> apiProvider;

  private final Provider<ListCache> listCacheProvider;

  public UnpaidInstallmentsRepository_Factory(Provider<UnpaidInstallmentsApi> apiProvider,
      Provider<ListCache> listCacheProvider) {
    this.apiProvider = apiProvider;
    this.listCacheProvider = listCacheProvider;
  }

  @Override
  public UnpaidInstallmentsRepository get() {
    // Every call constructs a fresh repository; whether it shares its api or cache with other
    // repositories depends entirely on the injected providers.
    return newInstance(apiProvider.get(), listCacheProvider.get());
  }

  public static UnpaidInstallmentsRepository_Factory create(
      Provider<UnpaidInstallmentsApi> apiProvider, Provider<ListCache> listCacheProvider) {
    return new UnpaidInstallmentsRepository_Factory(apiProvider, listCacheProvider);
  }

  public static UnpaidInstallmentsRepository newInstance(UnpaidInstallmentsApi api,
      ListCache listCache) {
    return new UnpaidInstallmentsRepository(api, listCache);
  }
}

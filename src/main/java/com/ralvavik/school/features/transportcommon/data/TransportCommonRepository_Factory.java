/*
 * Builds a TransportCommonRepository from a TransportCommonApi and a ListCache. The constructor
 * captures both providers, and they are resolved only inside get(), which passes the api first and
 * the cache second to newInstance. newInstance calls the repository constructor directly, so
 * callers that already hold both dependencies can skip the providers.
 */
package com.ralvavik.school.features.transportcommon.data;

import com.ralvavik.school.core.cache.ListCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransportCommonRepository_Factory implements Factory<TransportCommonRepository> {
  private final Provider<TransportCommonApi> apiProvider;

  private final Provider<ListCache> cacheProvider;

  public TransportCommonRepository_Factory(Provider<TransportCommonApi> apiProvider,
      Provider<ListCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public TransportCommonRepository get() {
    return newInstance(apiProvider.get(), cacheProvider.get());
  }

  public static TransportCommonRepository_Factory create(Provider<TransportCommonApi> apiProvider,
      Provider<ListCache> cacheProvider) {
    return new TransportCommonRepository_Factory(apiProvider, cacheProvider);
  }

  public static TransportCommonRepository newInstance(TransportCommonApi api, ListCache cache) {
    return new TransportCommonRepository(api, cache);
  }
}

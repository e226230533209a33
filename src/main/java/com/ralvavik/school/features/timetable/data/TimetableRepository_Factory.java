/*
 * Builds a TimetableRepository from three injected dependencies: a TimetableApi, a ListCache and
 * an application Context. The constructor stores the three providers. get() takes one value from
 * each, in that order, and hands them to newInstance, which calls the repository constructor.
 * create() and newInstance() let callers build the factory, or the repository itself, without
 * going through get().
 */
package com.ralvavik.school.features.timetable.data;

import android.content.Context;

import com.ralvavik.school.core.cache.ListCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimetableRepository_Factory implements Factory<TimetableRepository> {
  private final Provider<TimetableApi> apiProvider;

  private final Provider<ListCache> listCacheProvider;

  private final Provider<Context> appContextProvider;

  public TimetableRepository_Factory(Provider<TimetableApi> apiProvider,
      Provider<ListCache> listCacheProvider, Provider<Context> appContextProvider) {
    this.apiProvider = apiProvider;
    this.listCacheProvider = listCacheProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TimetableRepository get() {
    // Each call constructs a new repository; whether repositories share their api, cache or
    // context depends on what the providers return.
    return newInstance(apiProvider.get(), listCacheProvider.get(), appContextProvider.get());
  }

  public static TimetableRepository_Factory create(Provider<TimetableApi> apiProvider,
      Provider<ListCache> listCacheProvider, Provider<Context> appContextProvider) {
    return new TimetableRepository_Factory(apiProvider, listCacheProvider, appContextProvider);
  }

  public static TimetableRepository newInstance(TimetableApi api, ListCache listCache,
      Context appContext) {
    return new TimetableRepository(api, listCache, appContext);
  }
}

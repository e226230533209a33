/*
 * Creates FeedRepository instances from a FeedApi, a FeedStoryApi, a ListCache and a Context. Each
 * get() resolves the four providers in field order and passes the values to newInstance, which
 * invokes the constructor, so repeated get() calls produce separate repositories.
 */
package com.ralvavik.school.features.feed.data.repository;

import android.content.Context;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.feed.data.remote.FeedApi;
import com.ralvavik.school.features.feed.data.remote.FeedStoryApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedRepository_Factory implements Factory<FeedRepository> {
  private final Provider<FeedApi> apiProvider;

  private final Provider<FeedStoryApi> storyApiProvider;

  /**
   * The same ListCache type is also passed to FeedExtrasRepository, so whether both repositories
   * share one cache depends on how that type is bound.
   */
  private final Provider<ListCache> listCacheProvider;

  private final Provider<Context> appContextProvider;

  public FeedRepository_Factory(Provider<FeedApi> apiProvider,
      Provider<FeedStoryApi> storyApiProvider, Provider<ListCache> listCacheProvider,
      Provider<Context> appContextProvider) {
    this.apiProvider = apiProvider;
    this.storyApiProvider = storyApiProvider;
    this.listCacheProvider = listCacheProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public FeedRepository get() {
    return newInstance(apiProvider.get(), storyApiProvider.get(), listCacheProvider.get(), appContextProvider.get());
  }

  /**
   * This method only stores the providers; nothing is resolved until get() is called.
   */
  public static FeedRepository_Factory create(Provider<FeedApi> apiProvider,
      Provider<FeedStoryApi> storyApiProvider, Provider<ListCache> listCacheProvider,
      Provider<Context> appContextProvider) {
    return new FeedRepository_Factory(apiProvider, storyApiProvider, listCacheProvider, appContextProvider);
  }

  public static FeedRepository newInstance(FeedApi api, FeedStoryApi storyApi, ListCache listCache,
      Context appContext) {
    return new FeedRepository(api, storyApi, listCache, appContext);
  }
}

/*
 * Assembles a FeedExtrasRepository from seven dependencies: the extras, feed and story APIs, the
 * FeedRepository, a DirectMessageRepository, a ListCache and an Android Context. The factory holds
 * one provider per dependency and resolves them only when get() is called, so building the factory
 * does not build any dependency. newInstance calls the constructor, so each get() returns a new
 * repository.
 */
package com.ralvavik.school.features.feed.data.repository;

import android.content.Context;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.features.feed.data.remote.FeedApi;
import com.ralvavik.school.features.feed.data.remote.FeedExtrasApi;
import com.ralvavik.school.features.feed.data.remote.FeedStoryApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedExtrasRepository_Factory implements Factory<FeedExtrasRepository> {
  private final Provider<FeedExtrasApi> apiProvider;

  private final Provider<FeedApi> feedApiProvider;

  private final Provider<FeedStoryApi> storyApiProvider;

  /**
   * Because this depends on FeedRepository, get() also builds or fetches that repository's own
   * API, cache and context dependencies.
   */
  private final Provider<FeedRepository> feedRepoProvider;

  private final Provider<DirectMessageRepository> dmRepoProvider;

  private final Provider<ListCache> listCacheProvider;

  /**
   * The binding of this provider decides which Context arrives; the factory passes it through
   * unchanged.
   */
  private final Provider<Context> appContextProvider;

  public FeedExtrasRepository_Factory(Provider<FeedExtrasApi> apiProvider,
      Provider<FeedApi> feedApiProvider, Provider<FeedStoryApi> storyApiProvider,
      Provider<FeedRepository> feedRepoProvider, Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ListCache> listCacheProvider, Provider<Context> appContextProvider) {
    this.apiProvider = apiProvider;
    this.feedApiProvider = feedApiProvider;
    this.storyApiProvider = storyApiProvider;
    this.feedRepoProvider = feedRepoProvider;
    this.dmRepoProvider = dmRepoProvider;
    this.listCacheProvider = listCacheProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public FeedExtrasRepository get() {
    // All seven get() calls run left to right before the constructor. If one throws, the later
    // providers are not asked and no repository is created.
    return newInstance(apiProvider.get(), feedApiProvider.get(), storyApiProvider.get(), feedRepoProvider.get(), dmRepoProvider.get(), listCacheProvider.get(), appContextProvider.get());
  }

  public static FeedExtrasRepository_Factory create(Provider<FeedExtrasApi> apiProvider,
      Provider<FeedApi> feedApiProvider, Provider<FeedStoryApi> storyApiProvider,
      Provider<FeedRepository> feedRepoProvider, Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ListCache> listCacheProvider, Provider<Context> appContextProvider) {
    return new FeedExtrasRepository_Factory(apiProvider, feedApiProvider, storyApiProvider, feedRepoProvider, dmRepoProvider, listCacheProvider, appContextProvider);
  }

  /**
   * The parameters are positional and must stay aligned with the constructor's order.
   */
  public static FeedExtrasRepository newInstance(FeedExtrasApi api, FeedApi feedApi,
      FeedStoryApi storyApi, FeedRepository feedRepo, DirectMessageRepository dmRepo,
      ListCache listCache, Context appContext) {
    return new FeedExtrasRepository(api, feedApi, storyApi, feedRepo, dmRepo, listCache, appContext);
  }
}

/*
 * Supplies a FeedStoryApi to the dependency graph. Each get() asks the provider for a Retrofit and
 * forwards it to the static provideFeedStoryApi, which delegates to the FeedModule singleton.
 */
package com.ralvavik.school.features.feed.di;

import com.ralvavik.school.features.feed.data.remote.FeedStoryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FeedModule_ProvideFeedStoryApiFactory implements Factory<FeedStoryApi> {
  private final Provider<Retrofit> retrofitProvider;

  public FeedModule_ProvideFeedStoryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedStoryApi get() {
    return provideFeedStoryApi(retrofitProvider.get());
  }

  public static FeedModule_ProvideFeedStoryApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new FeedModule_ProvideFeedStoryApiFactory(retrofitProvider);
  }

  public static FeedStoryApi provideFeedStoryApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, so consumers never receive a
    // null FeedStoryApi from this path.
    return Preconditions.checkNotNullFromProvides(FeedModule.INSTANCE.provideFeedStoryApi(retrofit));
  }
}

/*
 * Supplies a FeedApi to the dependency graph. get() takes a Retrofit from the injected provider
 * and hands it to the static provideFeedApi, which delegates to the FeedModule singleton.
 */
package com.ralvavik.school.features.feed.di;

import com.ralvavik.school.features.feed.data.remote.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FeedModule_ProvideFeedApiFactory implements Factory<FeedApi> {
  private final Provider<Retrofit> retrofitProvider;

  public FeedModule_ProvideFeedApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedApi get() {
    return provideFeedApi(retrofitProvider.get());
  }

  public static FeedModule_ProvideFeedApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new FeedModule_ProvideFeedApiFactory(retrofitProvider);
  }

  public static FeedApi provideFeedApi(Retrofit retrofit) {
    // A null result from the module throws at once instead of reaching an injection site.
    return Preconditions.checkNotNullFromProvides(FeedModule.INSTANCE.provideFeedApi(retrofit));
  }
}

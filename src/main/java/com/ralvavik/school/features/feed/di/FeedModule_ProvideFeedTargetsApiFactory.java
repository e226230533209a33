/*
 * Supplies a FeedTargetsApi to the dependency graph. create() wraps a Retrofit provider, and each
 * get() resolves it and forwards the Retrofit to the static provideFeedTargetsApi, which delegates
 * to the FeedModule singleton.
 */
package com.ralvavik.school.features.feed.di;

import com.ralvavik.school.features.feed.data.remote.FeedTargetsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FeedModule_ProvideFeedTargetsApiFactory implements Factory<FeedTargetsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public FeedModule_ProvideFeedTargetsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedTargetsApi get() {
    return provideFeedTargetsApi(retrofitProvider.get());
  }

  public static FeedModule_ProvideFeedTargetsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new FeedModule_ProvideFeedTargetsApiFactory(retrofitProvider);
  }

  public static FeedTargetsApi provideFeedTargetsApi(Retrofit retrofit) {
    // If the module returns null, this fails here with an exception rather than injecting the
    // null.
    return Preconditions.checkNotNullFromProvides(FeedModule.INSTANCE.provideFeedTargetsApi(retrofit));
  }
}

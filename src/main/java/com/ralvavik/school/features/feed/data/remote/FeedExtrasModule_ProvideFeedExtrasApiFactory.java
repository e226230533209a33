/*
 * Supplies FeedExtrasApi by taking a Retrofit from the provider and delegating to
 * FeedExtrasModule.INSTANCE.provideFeedExtrasApi. It fails fast on a null result.
 */
package com.ralvavik.school.features.feed.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FeedExtrasModule_ProvideFeedExtrasApiFactory implements Factory<FeedExtrasApi> {
  private final Provider<Retrofit> retrofitProvider;

  public FeedExtrasModule_ProvideFeedExtrasApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedExtrasApi get() {
    return provideFeedExtrasApi(retrofitProvider.get());
  }

  public static FeedExtrasModule_ProvideFeedExtrasApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new FeedExtrasModule_ProvideFeedExtrasApiFactory(retrofitProvider);
  }

  /**
   * This method is static so the graph can call it directly with a Retrofit it already holds,
   * without going through the provider field.
   */
  public static FeedExtrasApi provideFeedExtrasApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(FeedExtrasModule.INSTANCE.provideFeedExtrasApi(retrofit));
  }
}

/*
 * Supplies FriendshipApi to Dagger by calling FriendshipModule's provideFriendshipApi. create
 * stores a Retrofit provider. Each get pulls a Retrofit from it and passes it to the static
 * provideFriendshipApi.
 */
package com.ralvavik.school.features.friends.di;

import com.ralvavik.school.features.friends.data.remote.FriendshipApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FriendshipModule_ProvideFriendshipApiFactory implements Factory<FriendshipApi> {
  private final Provider<Retrofit> retrofitProvider;

  public FriendshipModule_ProvideFriendshipApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FriendshipApi get() {
    return provideFriendshipApi(retrofitProvider.get());
  }

  public static FriendshipModule_ProvideFriendshipApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new FriendshipModule_ProvideFriendshipApiFactory(retrofitProvider);
  }

  public static FriendshipApi provideFriendshipApi(Retrofit retrofit) {
    // Calls the module through its INSTANCE field. checkNotNullFromProvides throws a
    // NullPointerException if the module returns null, so null never reaches callers.
    return Preconditions.checkNotNullFromProvides(FriendshipModule.INSTANCE.provideFriendshipApi(retrofit));
  }
}

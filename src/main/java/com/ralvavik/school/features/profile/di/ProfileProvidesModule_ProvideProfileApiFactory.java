package com.ralvavik.school.features.profile.di;

import com.ralvavik.school.features.profile.data.remote.ProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies ProfileApi by handing the provided Retrofit instance to ProfileProvidesModule.
 */
public final class ProfileProvidesModule_ProvideProfileApiFactory implements Factory<ProfileApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ProfileProvidesModule_ProvideProfileApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileApi get() {
    return provideProfileApi(retrofitProvider.get());
  }

  public static ProfileProvidesModule_ProvideProfileApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ProfileProvidesModule_ProvideProfileApiFactory(retrofitProvider);
  }

  public static ProfileApi provideProfileApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null API fails here rather than later inside the repository.
    return Preconditions.checkNotNullFromProvides(ProfileProvidesModule.INSTANCE.provideProfileApi(retrofit));
  }
}

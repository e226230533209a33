/*
 * Dagger factory that produces AuthApi: get pulls a Retrofit from its provider and delegates to
 * the static provideAuthApi.
 */
package com.ralvavik.school.features.auth.di;

import com.ralvavik.school.features.auth.data.remote.AuthApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AuthProvidesModule_ProvideAuthApiFactory implements Factory<AuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AuthProvidesModule_ProvideAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    return provideAuthApi(retrofitProvider.get());
  }

  public static AuthProvidesModule_ProvideAuthApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthProvidesModule_ProvideAuthApiFactory(retrofitProvider);
  }

  public static AuthApi provideAuthApi(Retrofit retrofit) {
    // INSTANCE is the Kotlin object's singleton. A null result from the module fails here rather
    // than being injected.
    return Preconditions.checkNotNullFromProvides(AuthProvidesModule.INSTANCE.provideAuthApi(retrofit));
  }
}

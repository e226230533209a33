/*
 * Supplies PresenceApi by passing the Retrofit object from its provider to the providePresenceApi
 * method of the PresenceApiModule singleton. Each get() resolves Retrofit again and calls the
 * module again. The static providePresenceApi can be used directly with a Retrofit object that is
 * already built.
 */
package com.ralvavik.school.core.presence;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PresenceApiModule_ProvidePresenceApiFactory implements Factory<PresenceApi> {
  private final Provider<Retrofit> retrofitProvider;

  public PresenceApiModule_ProvidePresenceApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PresenceApi get() {
    return providePresenceApi(retrofitProvider.get());
  }

  public static PresenceApiModule_ProvidePresenceApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new PresenceApiModule_ProvidePresenceApiFactory(retrofitProvider);
  }

  public static PresenceApi providePresenceApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null PresenceApi
    // never reaches the dependency graph.
    return Preconditions.checkNotNullFromProvides(PresenceApiModule.INSTANCE.providePresenceApi(retrofit));
  }
}

/*
 * Supplies CallsApi to Dagger by handing the Retrofit its provider yields to the calls module's
 * provider method.
 */
package com.ralvavik.school.features.calls.di;

import com.ralvavik.school.features.calls.data.CallsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CallsModule_ProvideCallsApiFactory implements Factory<CallsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public CallsModule_ProvideCallsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CallsApi get() {
    // Each get fetches Retrofit from the provider again and reruns the module method; any reuse
    // comes from the component's scoping.
    return provideCallsApi(retrofitProvider.get());
  }

  public static CallsModule_ProvideCallsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new CallsModule_ProvideCallsApiFactory(retrofitProvider);
  }

  public static CallsApi provideCallsApi(Retrofit retrofit) {
    // Throws if the module method returns null, so a null CallsApi never reaches an injection
    // point.
    return Preconditions.checkNotNullFromProvides(CallsModule.INSTANCE.provideCallsApi(retrofit));
  }
}

/*
 * Supplies CarTypeApi by resolving a Retrofit from its provider and passing it to CarTypeModule's
 * shared INSTANCE. The static provideCarTypeApi runs the same step without a factory.
 */
package com.ralvavik.school.features.cartypes.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CarTypeModule_ProvideCarTypeApiFactory implements Factory<CarTypeApi> {
  private final Provider<Retrofit> retrofitProvider;

  public CarTypeModule_ProvideCarTypeApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CarTypeApi get() {
    return provideCarTypeApi(retrofitProvider.get());
  }

  public static CarTypeModule_ProvideCarTypeApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new CarTypeModule_ProvideCarTypeApiFactory(retrofitProvider);
  }

  public static CarTypeApi provideCarTypeApi(Retrofit retrofit) {
    // Any null from the module fails here with NullPointerException, so dependents never receive a
    // null API.
    return Preconditions.checkNotNullFromProvides(CarTypeModule.INSTANCE.provideCarTypeApi(retrofit));
  }
}

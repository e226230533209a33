/*
 * Supplies a DriverTransactionApi by taking a Retrofit instance from its provider and passing it
 * to provideDriverTransactionApi on the DriverTransactionModule singleton. The result is checked
 * for null before it is handed back, so the module method is not allowed to return null.
 */
package com.ralvavik.school.features.drivertransactions.di;

import com.ralvavik.school.features.drivertransactions.data.remote.DriverTransactionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DriverTransactionModule_ProvideDriverTransactionApiFactory implements Factory<DriverTransactionApi> {
  /**
   * Read on each get call rather than at construction, so whether Retrofit instances are shared
   * depends on that binding's own scope.
   */
  private final Provider<Retrofit> retrofitProvider;

  public DriverTransactionModule_ProvideDriverTransactionApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DriverTransactionApi get() {
    return provideDriverTransactionApi(retrofitProvider.get());
  }

  public static DriverTransactionModule_ProvideDriverTransactionApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new DriverTransactionModule_ProvideDriverTransactionApiFactory(retrofitProvider);
  }

  public static DriverTransactionApi provideDriverTransactionApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws when the module yields null, so a null API never reaches any
    // class that depends on it.
    return Preconditions.checkNotNullFromProvides(DriverTransactionModule.INSTANCE.provideDriverTransactionApi(retrofit));
  }
}

/*
 * Supplies the UnpaidInstallmentsApi by resolving a Retrofit instance from the stored provider and
 * passing it to UnpaidInstallmentsModule.INSTANCE.provideUnpaidInstallmentsApi. get() goes through
 * the static method, so the same null-checked path is used whether or not a provider is involved.
 */
package com.ralvavik.school.features.unpaidinstallments.di;

import com.ralvavik.school.features.unpaidinstallments.data.remote.UnpaidInstallmentsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UnpaidInstallmentsModule_ProvideUnpaidInstallmentsApiFactory implements Factory<UnpaidInstallmentsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public UnpaidInstallmentsModule_ProvideUnpaidInstallmentsApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UnpaidInstallmentsApi get() {
    return provideUnpaidInstallmentsApi(retrofitProvider.get());
  }

  public static UnpaidInstallmentsModule_ProvideUnpaidInstallmentsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new UnpaidInstallmentsModule_ProvideUnpaidInstallmentsApiFactory(retrofitProvider);
  }

  public static UnpaidInstallmentsApi provideUnpaidInstallmentsApi(Retrofit retrofit) {
    // Throws a NullPointerException when the module returns null, so a null api fails at the point
    // of injection rather than at first use.
    return Preconditions.checkNotNullFromProvides(UnpaidInstallmentsModule.INSTANCE.provideUnpaidInstallmentsApi(retrofit));
  }
}

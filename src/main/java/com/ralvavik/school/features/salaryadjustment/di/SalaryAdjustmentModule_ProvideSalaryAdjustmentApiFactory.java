/*
 * Supplies SalaryAdjustmentApi from a Retrofit provider. Each get() fetches Retrofit and passes it
 * to provideSalaryAdjustmentApi on SalaryAdjustmentModule's INSTANCE.
 */
package com.ralvavik.school.features.salaryadjustment.di;

import com.ralvavik.school.features.salaryadjustment.data.remote.SalaryAdjustmentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SalaryAdjustmentModule_ProvideSalaryAdjustmentApiFactory implements Factory<SalaryAdjustmentApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SalaryAdjustmentModule_ProvideSalaryAdjustmentApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SalaryAdjustmentApi get() {
    return provideSalaryAdjustmentApi(retrofitProvider.get());
  }

  public static SalaryAdjustmentModule_ProvideSalaryAdjustmentApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SalaryAdjustmentModule_ProvideSalaryAdjustmentApiFactory(retrofitProvider);
  }

  public static SalaryAdjustmentApi provideSalaryAdjustmentApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null. A null API therefore
    // fails here, at injection time, rather than later when a caller first uses it.
    return Preconditions.checkNotNullFromProvides(SalaryAdjustmentModule.INSTANCE.provideSalaryAdjustmentApi(retrofit));
  }
}

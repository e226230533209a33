/*
 * Supplies the EmployeeLeaveApi binding. get fetches a Retrofit instance from the stored provider
 * and hands it to the static provideEmployeeLeaveApi, which delegates to the module singleton's
 * method of the same name.
 */
package com.ralvavik.school.features.employeeleave.di;

import com.ralvavik.school.features.employeeleave.data.remote.EmployeeLeaveApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EmployeeLeaveModule_ProvideEmployeeLeaveApiFactory implements Factory<EmployeeLeaveApi> {
  private final Provider<Retrofit> retrofitProvider;

  public EmployeeLeaveModule_ProvideEmployeeLeaveApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EmployeeLeaveApi get() {
    return provideEmployeeLeaveApi(retrofitProvider.get());
  }

  public static EmployeeLeaveModule_ProvideEmployeeLeaveApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new EmployeeLeaveModule_ProvideEmployeeLeaveApiFactory(retrofitProvider);
  }

  public static EmployeeLeaveApi provideEmployeeLeaveApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing API fails
    // here at injection time instead of later at its first use.
    return Preconditions.checkNotNullFromProvides(EmployeeLeaveModule.INSTANCE.provideEmployeeLeaveApi(retrofit));
  }
}

/*
 * Supplies the EmployeeLookupApi to the dependency graph. Each get() pulls a Retrofit from the
 * injected provider and passes it to the ExamScheduleModule singleton's provideEmployeeLookupApi,
 * and a null result is rejected.
 */
package com.ralvavik.school.features.examschedule.di;

import com.ralvavik.school.features.examschedule.data.remote.EmployeeLookupApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ExamScheduleModule_ProvideEmployeeLookupApiFactory implements Factory<EmployeeLookupApi> {
  /**
   * Resolved again on every get() call, so whether the same Retrofit is reused depends on how that
   * provider is bound.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ExamScheduleModule_ProvideEmployeeLookupApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EmployeeLookupApi get() {
    return provideEmployeeLookupApi(retrofitProvider.get());
  }

  public static ExamScheduleModule_ProvideEmployeeLookupApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ExamScheduleModule_ProvideEmployeeLookupApiFactory(retrofitProvider);
  }

  public static EmployeeLookupApi provideEmployeeLookupApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(ExamScheduleModule.INSTANCE.provideEmployeeLookupApi(retrofit));
  }
}

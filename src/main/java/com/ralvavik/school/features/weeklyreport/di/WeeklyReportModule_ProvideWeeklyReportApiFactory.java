/*
 * Supplies the weekly report feature's WeeklyReportApi by taking a Retrofit from its provider and
 * passing it to WeeklyReportModule.provideWeeklyReportApi.
 */
package com.ralvavik.school.features.weeklyreport.di;

import com.ralvavik.school.features.weeklyreport.data.remote.WeeklyReportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WeeklyReportModule_ProvideWeeklyReportApiFactory implements Factory<WeeklyReportApi> {
  private final Provider<Retrofit> retrofitProvider;

  public WeeklyReportModule_ProvideWeeklyReportApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WeeklyReportApi get() {
    return provideWeeklyReportApi(retrofitProvider.get());
  }

  public static WeeklyReportModule_ProvideWeeklyReportApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new WeeklyReportModule_ProvideWeeklyReportApiFactory(retrofitProvider);
  }

  public static WeeklyReportApi provideWeeklyReportApi(Retrofit retrofit) {
    // The module result is null-checked, so a module method that returns null throws at injection
    // time rather than failing later at first use.
    return Preconditions.checkNotNullFromProvides(WeeklyReportModule.INSTANCE.provideWeeklyReportApi(retrofit));
  }
}

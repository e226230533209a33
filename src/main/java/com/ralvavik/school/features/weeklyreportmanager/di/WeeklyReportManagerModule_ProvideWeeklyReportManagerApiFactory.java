/*
 * Supplies WeeklyReportManagerApi to Dagger. get() takes a Retrofit from the provider and hands it
 * to provideWeeklyReportManagerApi on the module's single INSTANCE. The static helper checks the
 * result for null.
 */
package com.ralvavik.school.features.weeklyreportmanager.di;

import com.ralvavik.school.features.weeklyreportmanager.data.remote.WeeklyReportManagerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WeeklyReportManagerModule_ProvideWeeklyReportManagerApiFactory implements Factory<WeeklyReportManagerApi> {
  private final Provider<Retrofit> retrofitProvider;

  public WeeklyReportManagerModule_ProvideWeeklyReportManagerApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WeeklyReportManagerApi get() {
    // Retrofit is fetched on each call, so every get() asks the module for an api again.
    return provideWeeklyReportManagerApi(retrofitProvider.get());
  }

  public static WeeklyReportManagerModule_ProvideWeeklyReportManagerApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new WeeklyReportManagerModule_ProvideWeeklyReportManagerApiFactory(retrofitProvider);
  }

  public static WeeklyReportManagerApi provideWeeklyReportManagerApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, so injected code never receives
    // a null api.
    return Preconditions.checkNotNullFromProvides(WeeklyReportManagerModule.INSTANCE.provideWeeklyReportManagerApi(retrofit));
  }
}

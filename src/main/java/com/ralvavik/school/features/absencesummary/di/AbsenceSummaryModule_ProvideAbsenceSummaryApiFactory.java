/*
 * Supplies AbsenceSummaryApi to Dagger by passing the Retrofit from its provider to
 * AbsenceSummaryModule.provideAbsenceSummaryApi. get() reads the provider on every call, and the
 * static method can also be called directly with a Retrofit.
 */
package com.ralvavik.school.features.absencesummary.di;

import com.ralvavik.school.features.absencesummary.data.remote.AbsenceSummaryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AbsenceSummaryModule_ProvideAbsenceSummaryApiFactory implements Factory<AbsenceSummaryApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AbsenceSummaryModule_ProvideAbsenceSummaryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AbsenceSummaryApi get() {
    return provideAbsenceSummaryApi(retrofitProvider.get());
  }

  public static AbsenceSummaryModule_ProvideAbsenceSummaryApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AbsenceSummaryModule_ProvideAbsenceSummaryApiFactory(retrofitProvider);
  }

  public static AbsenceSummaryApi provideAbsenceSummaryApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing API fails
    // during injection rather than at its first use.
    return Preconditions.checkNotNullFromProvides(AbsenceSummaryModule.INSTANCE.provideAbsenceSummaryApi(retrofit));
  }
}

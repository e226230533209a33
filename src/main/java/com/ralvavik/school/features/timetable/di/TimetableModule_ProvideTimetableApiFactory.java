/*
 * Supplies the TimetableApi by passing a Retrofit instance from the stored provider to
 * TimetableModule.INSTANCE.provideTimetableApi. Retrofit is resolved on each get() call, not at
 * construction, and get() reuses the static method so both paths share the same null check.
 */
package com.ralvavik.school.features.timetable.di;

import com.ralvavik.school.features.timetable.data.TimetableApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TimetableModule_ProvideTimetableApiFactory implements Factory<TimetableApi> {
  private final Provider<Retrofit> retrofitProvider;

  public TimetableModule_ProvideTimetableApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TimetableApi get() {
    return provideTimetableApi(retrofitProvider.get());
  }

  public static TimetableModule_ProvideTimetableApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new TimetableModule_ProvideTimetableApiFactory(retrofitProvider);
  }

  public static TimetableApi provideTimetableApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // consumers never receive a null api.
    return Preconditions.checkNotNullFromProvides(TimetableModule.INSTANCE.provideTimetableApi(retrofit));
  }
}

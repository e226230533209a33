/*
 * Supplies the ExamScheduleApi. Each get() asks the Retrofit provider for an instance and passes
 * it through ExamScheduleModule.INSTANCE.provideExamScheduleApi.
 */
package com.ralvavik.school.features.examschedule.di;

import com.ralvavik.school.features.examschedule.data.remote.ExamScheduleApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ExamScheduleModule_ProvideExamScheduleApiFactory implements Factory<ExamScheduleApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ExamScheduleModule_ProvideExamScheduleApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExamScheduleApi get() {
    return provideExamScheduleApi(retrofitProvider.get());
  }

  /**
   * This is the static entry point for wiring. It only wraps the provider and does not resolve
   * anything yet.
   */
  public static ExamScheduleModule_ProvideExamScheduleApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ExamScheduleModule_ProvideExamScheduleApiFactory(retrofitProvider);
  }

  public static ExamScheduleApi provideExamScheduleApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null ExamScheduleApi from this path.
    return Preconditions.checkNotNullFromProvides(ExamScheduleModule.INSTANCE.provideExamScheduleApi(retrofit));
  }
}

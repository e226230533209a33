/*
 * A Dagger factory whose get() asks the Retrofit provider for an instance on each call and passes
 * it to StudentEvaluationModule's provide method. The Singleton scope on the module method is what
 * keeps a single instance.
 */
package com.ralvavik.school.features.studentevaluation.di;

import com.ralvavik.school.features.studentevaluation.data.StudentEvaluationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies StudentEvaluationApi through StudentEvaluationModule.INSTANCE, using the Retrofit from the provider.
 */
public final class StudentEvaluationModule_ProvideStudentEvaluationApiFactory implements Factory<StudentEvaluationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public StudentEvaluationModule_ProvideStudentEvaluationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StudentEvaluationApi get() {
    return provideStudentEvaluationApi(retrofitProvider.get());
  }

  public static StudentEvaluationModule_ProvideStudentEvaluationApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new StudentEvaluationModule_ProvideStudentEvaluationApiFactory(retrofitProvider);
  }

  public static StudentEvaluationApi provideStudentEvaluationApi(Retrofit retrofit) {
    // A null result from the module raises an exception here instead of being passed on.
    return Preconditions.checkNotNullFromProvides(StudentEvaluationModule.INSTANCE.provideStudentEvaluationApi(retrofit));
  }
}

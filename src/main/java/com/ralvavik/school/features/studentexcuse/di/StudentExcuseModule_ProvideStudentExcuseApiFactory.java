/*
 * Supplies StudentExcuseApi by passing a Retrofit from its provider to provideStudentExcuseApi on
 * StudentExcuseModule.INSTANCE. The static method and get() share this path and the null check.
 */
package com.ralvavik.school.features.studentexcuse.di;

import com.ralvavik.school.features.studentexcuse.data.remote.StudentExcuseApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class StudentExcuseModule_ProvideStudentExcuseApiFactory implements Factory<StudentExcuseApi> {
  private final Provider<Retrofit> retrofitProvider;

  public StudentExcuseModule_ProvideStudentExcuseApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StudentExcuseApi get() {
    // Each call fetches a Retrofit and invokes the module method again. Nothing is cached here.
    return provideStudentExcuseApi(retrofitProvider.get());
  }

  public static StudentExcuseModule_ProvideStudentExcuseApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new StudentExcuseModule_ProvideStudentExcuseApiFactory(retrofitProvider);
  }

  public static StudentExcuseApi provideStudentExcuseApi(Retrofit retrofit) {
    // A null result from the module makes checkNotNullFromProvides throw NullPointerException
    // instead of returning.
    return Preconditions.checkNotNullFromProvides(StudentExcuseModule.INSTANCE.provideStudentExcuseApi(retrofit));
  }
}

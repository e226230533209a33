/*
 * Supplies a StudentMealApi for Dagger. On each get, a Retrofit is taken from the provider and
 * handed to provideStudentMealApi on the single StudentMealModule INSTANCE, which builds the api.
 */
package com.ralvavik.school.features.studentmeal.di;

import com.ralvavik.school.features.studentmeal.data.remote.StudentMealApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class StudentMealModule_ProvideStudentMealApiFactory implements Factory<StudentMealApi> {
  private final Provider<Retrofit> retrofitProvider;

  public StudentMealModule_ProvideStudentMealApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StudentMealApi get() {
    return provideStudentMealApi(retrofitProvider.get());
  }

  public static StudentMealModule_ProvideStudentMealApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new StudentMealModule_ProvideStudentMealApiFactory(retrofitProvider);
  }

  /**
   * checkNotNullFromProvides throws if the module method returns null, so a null api stops at
   * injection time instead of reaching a caller.
   */
  public static StudentMealApi provideStudentMealApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(StudentMealModule.INSTANCE.provideStudentMealApi(retrofit));
  }
}

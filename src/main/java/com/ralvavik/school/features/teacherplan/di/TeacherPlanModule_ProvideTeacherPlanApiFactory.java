/*
 * Supplies the TeacherPlanApi binding. get() resolves a Retrofit from the held provider and hands
 * it to provideTeacherPlanApi, which delegates to the method of the same name on the
 * TeacherPlanModule singleton. create() only stores the provider, so Retrofit is not touched until
 * get() runs.
 */
package com.ralvavik.school.features.teacherplan.di;

import com.ralvavik.school.features.teacherplan.data.remote.TeacherPlanApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TeacherPlanModule_ProvideTeacherPlanApiFactory implements Factory<TeacherPlanApi> {
  private final Provider<Retrofit> retrofitProvider;

  public TeacherPlanModule_ProvideTeacherPlanApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TeacherPlanApi get() {
    return provideTeacherPlanApi(retrofitProvider.get());
  }

  public static TeacherPlanModule_ProvideTeacherPlanApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new TeacherPlanModule_ProvideTeacherPlanApiFactory(retrofitProvider);
  }

  public static TeacherPlanApi provideTeacherPlanApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a missing API fails here at injection time instead of at its first use.
    return Preconditions.checkNotNullFromProvides(TeacherPlanModule.INSTANCE.provideTeacherPlanApi(retrofit));
  }
}

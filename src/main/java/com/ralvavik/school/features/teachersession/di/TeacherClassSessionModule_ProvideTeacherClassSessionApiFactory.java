/*
 * Supplies the TeacherClassSessionApi binding. get() resolves a Retrofit from retrofitProvider and
 * passes it to provideTeacherClassSessionApi. That method calls the matching method on the
 * TeacherClassSessionModule singleton and checks the result. create() only stores the provider and
 * does no work.
 */
package com.ralvavik.school.features.teachersession.di;

import com.ralvavik.school.features.teachersession.data.remote.TeacherClassSessionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TeacherClassSessionModule_ProvideTeacherClassSessionApiFactory implements Factory<TeacherClassSessionApi> {
  private final Provider<Retrofit> retrofitProvider;

  public TeacherClassSessionModule_ProvideTeacherClassSessionApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TeacherClassSessionApi get() {
    return provideTeacherClassSessionApi(retrofitProvider.get());
  }

  public static TeacherClassSessionModule_ProvideTeacherClassSessionApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new TeacherClassSessionModule_ProvideTeacherClassSessionApiFactory(retrofitProvider);
  }

  public static TeacherClassSessionApi provideTeacherClassSessionApi(Retrofit retrofit) {
    // A null return from the module method makes checkNotNullFromProvides throw a
    // NullPointerException, so the failure shows up during injection rather than later at first
    // use.
    return Preconditions.checkNotNullFromProvides(TeacherClassSessionModule.INSTANCE.provideTeacherClassSessionApi(retrofit));
  }
}

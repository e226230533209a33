/*
 * Provides TeacherClassSessionApi to the Dagger graph from a Retrofit provider. Each get call
 * resolves Retrofit and passes it to the module's provideTeacherClassSessionApi through the
 * module's INSTANCE. The result is then checked for null.
 */
package com.ralvavik.school.features.teacherclasssessions.di;

import com.ralvavik.school.features.teacherclasssessions.data.remote.TeacherClassSessionApi;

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
    // checkNotNullFromProvides throws when the module returns null, so a missing API fails here at
    // injection instead of later at its first use.
    return Preconditions.checkNotNullFromProvides(TeacherClassSessionModule.INSTANCE.provideTeacherClassSessionApi(retrofit));
  }
}

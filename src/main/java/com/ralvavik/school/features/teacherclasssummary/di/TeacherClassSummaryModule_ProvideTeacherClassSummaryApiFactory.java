/*
 * Supplies the TeacherClassSummaryApi binding by passing a Retrofit instance from its provider to
 * the module's singleton INSTANCE. Every get pulls Retrofit again and delegates, so this class
 * caches no API object.
 */
package com.ralvavik.school.features.teacherclasssummary.di;

import com.ralvavik.school.features.teacherclasssummary.data.remote.TeacherClassSummaryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TeacherClassSummaryModule_ProvideTeacherClassSummaryApiFactory implements Factory<TeacherClassSummaryApi> {
  private final Provider<Retrofit> retrofitProvider;

  public TeacherClassSummaryModule_ProvideTeacherClassSummaryApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TeacherClassSummaryApi get() {
    return provideTeacherClassSummaryApi(retrofitProvider.get());
  }

  public static TeacherClassSummaryModule_ProvideTeacherClassSummaryApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new TeacherClassSummaryModule_ProvideTeacherClassSummaryApiFactory(retrofitProvider);
  }

  public static TeacherClassSummaryApi provideTeacherClassSummaryApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing API fails at
    // injection time rather than later inside the repository.
    return Preconditions.checkNotNullFromProvides(TeacherClassSummaryModule.INSTANCE.provideTeacherClassSummaryApi(retrofit));
  }
}

/*
 * Supplies a SubjectsApi for Dagger. get takes a Retrofit from its provider and passes it to
 * provideSubjectsApi on the Companion object of SubjectsModule, which does the actual
 * construction.
 */
package com.ralvavik.school.features.subjects.di;

import com.ralvavik.school.features.subjects.data.SubjectsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SubjectsModule_Companion_ProvideSubjectsApiFactory implements Factory<SubjectsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SubjectsModule_Companion_ProvideSubjectsApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SubjectsApi get() {
    return provideSubjectsApi(retrofitProvider.get());
  }

  public static SubjectsModule_Companion_ProvideSubjectsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SubjectsModule_Companion_ProvideSubjectsApiFactory(retrofitProvider);
  }

  /**
   * The null check throws when the companion method returns null, so a missing api fails where it
   * is injected rather than at a later call.
   */
  public static SubjectsApi provideSubjectsApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(SubjectsModule.Companion.provideSubjectsApi(retrofit));
  }
}

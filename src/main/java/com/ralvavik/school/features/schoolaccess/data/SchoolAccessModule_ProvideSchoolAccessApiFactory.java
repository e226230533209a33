package com.ralvavik.school.features.schoolaccess.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SchoolAccessModule_ProvideSchoolAccessApiFactory implements Factory<SchoolAccessApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SchoolAccessModule_ProvideSchoolAccessApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SchoolAccessApi get() {
    return provideSchoolAccessApi(retrofitProvider.get());
  }

  public static SchoolAccessModule_ProvideSchoolAccessApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SchoolAccessModule_ProvideSchoolAccessApiFactory(retrofitProvider);
  }

  public static SchoolAccessApi provideSchoolAccessApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(SchoolAccessModule.INSTANCE.provideSchoolAccessApi(retrofit));
  }
}

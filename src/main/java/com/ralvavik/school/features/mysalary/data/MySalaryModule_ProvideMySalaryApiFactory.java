/*
 * Supplies the MySalaryApi binding. get obtains a Retrofit from the stored provider and passes it
 * to provideMySalaryApi, which delegates to the MySalaryModule singleton's method of the same
 * name.
 */
package com.ralvavik.school.features.mysalary.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MySalaryModule_ProvideMySalaryApiFactory implements Factory<MySalaryApi> {
  private final Provider<Retrofit> retrofitProvider;

  public MySalaryModule_ProvideMySalaryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MySalaryApi get() {
    // The Retrofit provider is queried on every call, so sharing depends on how that provider is
    // scoped.
    return provideMySalaryApi(retrofitProvider.get());
  }

  public static MySalaryModule_ProvideMySalaryApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new MySalaryModule_ProvideMySalaryApiFactory(retrofitProvider);
  }

  public static MySalaryApi provideMySalaryApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException on a null result, which surfaces a
    // missing API at injection.
    return Preconditions.checkNotNullFromProvides(MySalaryModule.INSTANCE.provideMySalaryApi(retrofit));
  }
}

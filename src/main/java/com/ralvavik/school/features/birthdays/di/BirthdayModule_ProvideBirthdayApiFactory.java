/*
 * Turns BirthdayModule's provideBirthdayApi method into a Dagger Factory. The get method takes a
 * Retrofit instance from its provider and passes it to the static provideBirthdayApi. That method
 * calls the module through its INSTANCE object.
 */
package com.ralvavik.school.features.birthdays.di;

import com.ralvavik.school.features.birthdays.data.BirthdayApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BirthdayModule_ProvideBirthdayApiFactory implements Factory<BirthdayApi> {
  private final Provider<Retrofit> retrofitProvider;

  public BirthdayModule_ProvideBirthdayApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BirthdayApi get() {
    // Retrofit is fetched anew on each call, so repeated calls produce a new API object unless the
    // module or the Retrofit binding reuses one.
    return provideBirthdayApi(retrofitProvider.get());
  }

  public static BirthdayModule_ProvideBirthdayApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new BirthdayModule_ProvideBirthdayApiFactory(retrofitProvider);
  }

  public static BirthdayApi provideBirthdayApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // BirthdayApi never reaches the code that depends on it.
    return Preconditions.checkNotNullFromProvides(BirthdayModule.INSTANCE.provideBirthdayApi(retrofit));
  }
}

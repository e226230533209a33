/*
 * Supplies an EmployeeDirectoryApi by taking a Retrofit instance from its provider and passing it
 * to provideEmployeeDirectoryApi on the EmployeeDirectoryModule singleton. The result is checked
 * for null before it is returned, so the module method cannot yield null.
 */
package com.ralvavik.school.features.employeedirectory.di;

import com.ralvavik.school.features.employeedirectory.data.remote.EmployeeDirectoryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EmployeeDirectoryModule_ProvideEmployeeDirectoryApiFactory implements Factory<EmployeeDirectoryApi> {
  /**
   * Read on each get call rather than at construction, so the Retrofit binding's own scope decides
   * whether instances are shared.
   */
  private final Provider<Retrofit> retrofitProvider;

  public EmployeeDirectoryModule_ProvideEmployeeDirectoryApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EmployeeDirectoryApi get() {
    return provideEmployeeDirectoryApi(retrofitProvider.get());
  }

  public static EmployeeDirectoryModule_ProvideEmployeeDirectoryApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new EmployeeDirectoryModule_ProvideEmployeeDirectoryApiFactory(retrofitProvider);
  }

  public static EmployeeDirectoryApi provideEmployeeDirectoryApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws when the module returns null, so a null API never reaches
    // the classes that depend on it.
    return Preconditions.checkNotNullFromProvides(EmployeeDirectoryModule.INSTANCE.provideEmployeeDirectoryApi(retrofit));
  }
}

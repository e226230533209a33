/*
 * Supplies StudentContactsApi by handing a Retrofit, taken from a provider, to
 * provideStudentContactsApi on StudentContactsModule.INSTANCE and rejecting a null result. get()
 * and the static provideStudentContactsApi both go through that one method.
 */
package com.ralvavik.school.features.studentcontacts.di;

import com.ralvavik.school.features.studentcontacts.data.remote.StudentContactsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class StudentContactsModule_ProvideStudentContactsApiFactory implements Factory<StudentContactsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public StudentContactsModule_ProvideStudentContactsApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StudentContactsApi get() {
    // A Retrofit is fetched on every call, so each call runs the module method again.
    return provideStudentContactsApi(retrofitProvider.get());
  }

  public static StudentContactsModule_ProvideStudentContactsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new StudentContactsModule_ProvideStudentContactsApiFactory(retrofitProvider);
  }

  public static StudentContactsApi provideStudentContactsApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get()
    // never hands out null.
    return Preconditions.checkNotNullFromProvides(StudentContactsModule.INSTANCE.provideStudentContactsApi(retrofit));
  }
}

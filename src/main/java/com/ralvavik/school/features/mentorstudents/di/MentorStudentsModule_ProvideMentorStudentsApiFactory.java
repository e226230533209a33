/*
 * Supplies the MentorStudentsApi binding. get fetches a Retrofit from its provider and passes it
 * to provideMentorStudentsApi, which delegates to the method of the same name on the
 * MentorStudentsModule singleton.
 */
package com.ralvavik.school.features.mentorstudents.di;

import com.ralvavik.school.features.mentorstudents.data.remote.MentorStudentsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MentorStudentsModule_ProvideMentorStudentsApiFactory implements Factory<MentorStudentsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public MentorStudentsModule_ProvideMentorStudentsApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MentorStudentsApi get() {
    // A Retrofit is requested on every call; whether it is shared depends on the provider's own
    // scoping.
    return provideMentorStudentsApi(retrofitProvider.get());
  }

  public static MentorStudentsModule_ProvideMentorStudentsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new MentorStudentsModule_ProvideMentorStudentsApiFactory(retrofitProvider);
  }

  public static MentorStudentsApi provideMentorStudentsApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // missing API is reported at injection time rather than later.
    return Preconditions.checkNotNullFromProvides(MentorStudentsModule.INSTANCE.provideMentorStudentsApi(retrofit));
  }
}

/*
 * Supplies AnnouncementApi to Dagger by reading a Retrofit instance from its provider and
 * delegating to provideAnnouncementApi on the AnnouncementModule singleton, with a null check on
 * the result.
 */
package com.ralvavik.school.features.announcement.di;

import com.ralvavik.school.features.announcement.data.AnnouncementApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AnnouncementModule_ProvideAnnouncementApiFactory implements Factory<AnnouncementApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AnnouncementModule_ProvideAnnouncementApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AnnouncementApi get() {
    return provideAnnouncementApi(retrofitProvider.get());
  }

  public static AnnouncementModule_ProvideAnnouncementApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AnnouncementModule_ProvideAnnouncementApiFactory(retrofitProvider);
  }

  public static AnnouncementApi provideAnnouncementApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null. A
    // missing API therefore fails here, when it is injected, instead of later in code that uses
    // it.
    return Preconditions.checkNotNullFromProvides(AnnouncementModule.INSTANCE.provideAnnouncementApi(retrofit));
  }
}

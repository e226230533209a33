/*
 * Supplies NotificationPreferenceApi to Dagger: get() takes a Retrofit from retrofitProvider and
 * passes it to the static provideNotificationPreferenceApi, which delegates to
 * NotificationPreferenceApiModule.
 */
package com.ralvavik.school.core.mute;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * Gets a Retrofit instance from its provider on each get(). Creating the NotificationPreferenceApi is
 * left to NotificationPreferenceApiModule.
 */
public final class NotificationPreferenceApiModule_ProvideNotificationPreferenceApiFactory implements Factory<NotificationPreferenceApi> {
  /**
   * Stored unresolved, so the Retrofit is fetched only when get() is called.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NotificationPreferenceApiModule_ProvideNotificationPreferenceApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationPreferenceApi get() {
    return provideNotificationPreferenceApi(retrofitProvider.get());
  }

  /**
   * create() just wraps the provider; nothing is resolved until get() runs.
   */
  public static NotificationPreferenceApiModule_ProvideNotificationPreferenceApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NotificationPreferenceApiModule_ProvideNotificationPreferenceApiFactory(retrofitProvider);
  }

  public static NotificationPreferenceApi provideNotificationPreferenceApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws when the module method returns null, so no null
    // NotificationPreferenceApi comes out of this factory.
    return Preconditions.checkNotNullFromProvides(NotificationPreferenceApiModule.INSTANCE.provideNotificationPreferenceApi(retrofit));
  }
}

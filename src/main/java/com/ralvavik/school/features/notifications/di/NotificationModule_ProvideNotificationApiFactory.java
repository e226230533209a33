/*
 * Supplies NotificationApi to the dependency graph. Each get pulls a Retrofit from the provider
 * and builds the API through NotificationModule. Nothing is cached here.
 */
package com.ralvavik.school.features.notifications.di;

import com.ralvavik.school.features.notifications.data.NotificationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NotificationModule_ProvideNotificationApiFactory implements Factory<NotificationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NotificationModule_ProvideNotificationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationApi get() {
    return provideNotificationApi(retrofitProvider.get());
  }

  public static NotificationModule_ProvideNotificationApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NotificationModule_ProvideNotificationApiFactory(retrofitProvider);
  }

  public static NotificationApi provideNotificationApi(Retrofit retrofit) {
    // A null from the module method is rejected here instead of being handed on.
    return Preconditions.checkNotNullFromProvides(NotificationModule.INSTANCE.provideNotificationApi(retrofit));
  }
}

/*
 * Supplies a DeviceTokenApi to the dependency graph. get asks retrofitProvider for a Retrofit on
 * each call and passes it to the module method on NotificationModule.INSTANCE. The static
 * provideDeviceTokenApi lets a caller that already holds a Retrofit skip the provider.
 */
package com.ralvavik.school.features.notifications.di;

import com.ralvavik.school.features.notifications.data.DeviceTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NotificationModule_ProvideDeviceTokenApiFactory implements Factory<DeviceTokenApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NotificationModule_ProvideDeviceTokenApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeviceTokenApi get() {
    return provideDeviceTokenApi(retrofitProvider.get());
  }

  public static NotificationModule_ProvideDeviceTokenApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NotificationModule_ProvideDeviceTokenApiFactory(retrofitProvider);
  }

  public static DeviceTokenApi provideDeviceTokenApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, so the error shows up here
    // instead of at a later use of the API.
    return Preconditions.checkNotNullFromProvides(NotificationModule.INSTANCE.provideDeviceTokenApi(retrofit));
  }
}

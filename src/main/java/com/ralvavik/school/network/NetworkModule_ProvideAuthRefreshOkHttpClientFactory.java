/*
 * Supplies the OkHttpClient returned by NetworkModule.INSTANCE.provideAuthRefreshOkHttpClient,
 * which takes no dependencies, so the factory holds no state.
 */
package com.ralvavik.school.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideAuthRefreshOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideAuthRefreshOkHttpClient();
  }

  public static NetworkModule_ProvideAuthRefreshOkHttpClientFactory create() {
    // Every create() call returns the one factory kept in InstanceHolder, which is built when that
    // nested class is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideAuthRefreshOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthRefreshOkHttpClient());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideAuthRefreshOkHttpClientFactory INSTANCE = new NetworkModule_ProvideAuthRefreshOkHttpClientFactory();
  }
}

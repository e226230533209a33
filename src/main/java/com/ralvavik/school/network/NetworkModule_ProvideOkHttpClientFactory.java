/*
 * Dagger factory for the main OkHttpClient. It keeps providers for the context, AuthInterceptor
 * and TokenAuthenticator, and get pulls all three in parameter order before calling the static
 * provideOkHttpClient. That method forwards to the module and rejects a null result. create and
 * the static method let other wiring build the factory or call the binding directly.
 */
package com.ralvavik.school.network;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(Provider<Context> contextProvider, Provider<AuthInterceptor> authInterceptorProvider, Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    this.contextProvider = contextProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here, so every get also sets DeviceIdRules.app again and builds a new
    // client with a new connection pool.
    return provideOkHttpClient(contextProvider.get(), authInterceptorProvider.get(), tokenAuthenticatorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(Provider<Context> contextProvider, Provider<AuthInterceptor> authInterceptorProvider, Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(contextProvider, authInterceptorProvider, tokenAuthenticatorProvider);
  }

  public static OkHttpClient provideOkHttpClient(Context context, AuthInterceptor authInterceptor, TokenAuthenticator tokenAuthenticator) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(context, authInterceptor, tokenAuthenticator));
  }
}

/*
 * Turns the certificates module's API-providing method into a Factory. get() takes a Retrofit from
 * its provider and passes it to the module's shared INSTANCE. The result is checked for null
 * before it is returned.
 */
package com.ralvavik.school.features.certificates.di;

import com.ralvavik.school.features.certificates.data.remote.CertificatesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CertificatesModule_ProvideCertificatesApiFactory implements Factory<CertificatesApi> {
  private final Provider<Retrofit> retrofitProvider;

  public CertificatesModule_ProvideCertificatesApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CertificatesApi get() {
    // Retrofit is read from the provider on each call. The module then decides whether a new API
    // object is made or an existing one is reused.
    return provideCertificatesApi(retrofitProvider.get());
  }

  public static CertificatesModule_ProvideCertificatesApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new CertificatesModule_ProvideCertificatesApiFactory(retrofitProvider);
  }

  public static CertificatesApi provideCertificatesApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // API never reaches the classes that inject it.
    return Preconditions.checkNotNullFromProvides(CertificatesModule.INSTANCE.provideCertificatesApi(retrofit));
  }
}

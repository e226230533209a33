/*
 * Builds CertificatesRepository objects for injection. Each get() call reads one CertificatesApi
 * from the stored provider and passes it to a new repository constructor call.
 */
package com.ralvavik.school.features.certificates.data.repository;

import com.ralvavik.school.features.certificates.data.remote.CertificatesApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CertificatesRepository_Factory implements Factory<CertificatesRepository> {
  private final Provider<CertificatesApi> apiProvider;

  public CertificatesRepository_Factory(Provider<CertificatesApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CertificatesRepository get() {
    // A new repository is returned on every call. Whether the API object is shared depends on the
    // provider.
    return newInstance(apiProvider.get());
  }

  public static CertificatesRepository_Factory create(Provider<CertificatesApi> apiProvider) {
    return new CertificatesRepository_Factory(apiProvider);
  }

  /**
   * Skips the provider when an API object is already in hand.
   */
  public static CertificatesRepository newInstance(CertificatesApi api) {
    return new CertificatesRepository(api);
  }
}

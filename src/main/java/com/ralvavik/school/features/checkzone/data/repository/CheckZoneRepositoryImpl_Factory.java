/*
 * Creates a CheckZoneRepositoryImpl for injection, taking its CheckZoneApi from a provider. Each
 * get call yields a new repository unless the binding is scoped elsewhere.
 */
package com.ralvavik.school.features.checkzone.data.repository;

import com.ralvavik.school.features.checkzone.data.remote.CheckZoneApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckZoneRepositoryImpl_Factory implements Factory<CheckZoneRepositoryImpl> {
  private final Provider<CheckZoneApi> apiProvider;

  public CheckZoneRepositoryImpl_Factory(Provider<CheckZoneApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CheckZoneRepositoryImpl get() {
    // The API is fetched here rather than in the constructor, so building the factory does not
    // create the API.
    return newInstance(apiProvider.get());
  }

  public static CheckZoneRepositoryImpl_Factory create(Provider<CheckZoneApi> apiProvider) {
    return new CheckZoneRepositoryImpl_Factory(apiProvider);
  }

  public static CheckZoneRepositoryImpl newInstance(CheckZoneApi api) {
    return new CheckZoneRepositoryImpl(api);
  }
}

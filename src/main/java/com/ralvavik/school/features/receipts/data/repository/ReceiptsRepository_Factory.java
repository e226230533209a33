/*
 * Builds ReceiptsRepository instances. get() takes a ReceiptsApi from the stored provider and
 * constructs a new repository with it through newInstance, and the static create wraps a provider
 * in a new factory.
 */
package com.ralvavik.school.features.receipts.data.repository;

import com.ralvavik.school.features.receipts.data.remote.ReceiptsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptsRepository_Factory implements Factory<ReceiptsRepository> {
  private final Provider<ReceiptsApi> apiProvider;

  public ReceiptsRepository_Factory(Provider<ReceiptsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ReceiptsRepository get() {
    // The provider is read on each call, and each call yields a new repository.
    return newInstance(apiProvider.get());
  }

  public static ReceiptsRepository_Factory create(Provider<ReceiptsApi> apiProvider) {
    return new ReceiptsRepository_Factory(apiProvider);
  }

  public static ReceiptsRepository newInstance(ReceiptsApi api) {
    return new ReceiptsRepository(api);
  }
}

/*
 * Constructs AppAccessRepository from an AppAccessApi and a ReceiptsRepository, so app access data
 * depends on the receipts repository. Both are taken from providers fixed at construction and
 * queried again on each get() call.
 */
package com.ralvavik.school.features.appaccess.data.repository;

import com.ralvavik.school.features.appaccess.data.remote.AppAccessApi;
import com.ralvavik.school.features.receipts.data.repository.ReceiptsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppAccessRepository_Factory implements Factory<AppAccessRepository> {
  private final Provider<AppAccessApi> apiProvider;

  private final Provider<ReceiptsRepository> receiptsRepositoryProvider;

  public AppAccessRepository_Factory(Provider<AppAccessApi> apiProvider,
      Provider<ReceiptsRepository> receiptsRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.receiptsRepositoryProvider = receiptsRepositoryProvider;
  }

  @Override
  public AppAccessRepository get() {
    // Arguments follow the repository constructor's order: API first, receipts repository second.
    // Any caching of either dependency comes from how its provider is scoped.
    return newInstance(apiProvider.get(), receiptsRepositoryProvider.get());
  }

  public static AppAccessRepository_Factory create(Provider<AppAccessApi> apiProvider,
      Provider<ReceiptsRepository> receiptsRepositoryProvider) {
    return new AppAccessRepository_Factory(apiProvider, receiptsRepositoryProvider);
  }

  /**
   * Lets callers that already have both dependencies build the repository without providers.
   */
  public static AppAccessRepository newInstance(AppAccessApi api,
      ReceiptsRepository receiptsRepository) {
    return new AppAccessRepository(api, receiptsRepository);
  }
}

/*
 * Builds NotificationRepository from a NotificationApi and a ListCache. get() resolves both
 * providers, and newInstance passes the two values to the repository constructor, api first.
 * create() wraps the providers, while newInstance serves callers that already hold both values.
 */
package com.ralvavik.school.features.notifications.data;

import com.ralvavik.school.core.cache.ListCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationRepository_Factory implements Factory<NotificationRepository> {
  private final Provider<NotificationApi> apiProvider;

  private final Provider<ListCache> listCacheProvider;

  public NotificationRepository_Factory(Provider<NotificationApi> apiProvider,
      Provider<ListCache> listCacheProvider) {
    this.apiProvider = apiProvider;
    this.listCacheProvider = listCacheProvider;
  }

  @Override
  public NotificationRepository get() {
    // Providers are resolved on each call and nothing is cached, so every get() yields a separate
    // repository object.
    return newInstance(apiProvider.get(), listCacheProvider.get());
  }

  public static NotificationRepository_Factory create(Provider<NotificationApi> apiProvider,
      Provider<ListCache> listCacheProvider) {
    return new NotificationRepository_Factory(apiProvider, listCacheProvider);
  }

  public static NotificationRepository newInstance(NotificationApi api, ListCache listCache) {
    return new NotificationRepository(api, listCache);
  }
}

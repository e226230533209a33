/*
 * Creates AnnouncementRepository for Dagger from an announcement API client and a list cache. The
 * factory keeps a provider for each, and each get() call reads both and hands them to newInstance,
 * which calls the repository constructor.
 */
package com.ralvavik.school.features.announcement.data;

import com.ralvavik.school.core.cache.ListCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnnouncementRepository_Factory implements Factory<AnnouncementRepository> {
  private final Provider<AnnouncementApi> apiProvider;

  private final Provider<ListCache> listCacheProvider;

  public AnnouncementRepository_Factory(Provider<AnnouncementApi> apiProvider,
      Provider<ListCache> listCacheProvider) {
    this.apiProvider = apiProvider;
    this.listCacheProvider = listCacheProvider;
  }

  @Override
  public AnnouncementRepository get() {
    // The arguments follow the constructor's order, API first and cache second. get() stores
    // nothing, so each call builds a new repository.
    return newInstance(apiProvider.get(), listCacheProvider.get());
  }

  public static AnnouncementRepository_Factory create(Provider<AnnouncementApi> apiProvider,
      Provider<ListCache> listCacheProvider) {
    return new AnnouncementRepository_Factory(apiProvider, listCacheProvider);
  }

  public static AnnouncementRepository newInstance(AnnouncementApi api, ListCache listCache) {
    return new AnnouncementRepository(api, listCache);
  }
}

/*
 * Creates LearningRepository objects. Each get() call pulls a LearningVideoApi and a ListCache
 * from the stored providers and hands them to the repository constructor. create wraps the
 * constructor, and newInstance builds from objects the caller supplies.
 */
package com.ralvavik.school.features.learning.data;

import com.ralvavik.school.core.cache.ListCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LearningRepository_Factory implements Factory<LearningRepository> {
  private final Provider<LearningVideoApi> apiProvider;

  private final Provider<ListCache> listCacheProvider;

  public LearningRepository_Factory(Provider<LearningVideoApi> apiProvider,
      Provider<ListCache> listCacheProvider) {
    this.apiProvider = apiProvider;
    this.listCacheProvider = listCacheProvider;
  }

  @Override
  public LearningRepository get() {
    // Nothing is cached here, so every get() call returns a separate LearningRepository. Any
    // sharing has to come from how the container scopes this binding.
    return newInstance(apiProvider.get(), listCacheProvider.get());
  }

  public static LearningRepository_Factory create(Provider<LearningVideoApi> apiProvider,
      Provider<ListCache> listCacheProvider) {
    return new LearningRepository_Factory(apiProvider, listCacheProvider);
  }

  public static LearningRepository newInstance(LearningVideoApi api, ListCache listCache) {
    return new LearningRepository(api, listCache);
  }
}

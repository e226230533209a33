/*
 * Builds TeacherClassSessionRepository from a session API provider and a ListCache provider. Each
 * get call resolves both and passes them through newInstance, so every call yields a new
 * repository unless the binding is scoped elsewhere.
 */
package com.ralvavik.school.features.teacherclasssessions.data.repository;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.teacherclasssessions.data.remote.TeacherClassSessionApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherClassSessionRepository_Factory implements Factory<TeacherClassSessionRepository> {
  private final Provider<TeacherClassSessionApi> apiProvider;

  private final Provider<ListCache> listCacheProvider;

  public TeacherClassSessionRepository_Factory(Provider<TeacherClassSessionApi> apiProvider,
      Provider<ListCache> listCacheProvider) {
    this.apiProvider = apiProvider;
    this.listCacheProvider = listCacheProvider;
  }

  @Override
  public TeacherClassSessionRepository get() {
    // The API is resolved before the cache, which matches the constructor's argument order.
    return newInstance(apiProvider.get(), listCacheProvider.get());
  }

  public static TeacherClassSessionRepository_Factory create(
      Provider<TeacherClassSessionApi> apiProvider, Provider<ListCache> listCacheProvider) {
    return new TeacherClassSessionRepository_Factory(apiProvider, listCacheProvider);
  }

  public static TeacherClassSessionRepository newInstance(TeacherClassSessionApi api,
      ListCache listCache) {
    return new TeacherClassSessionRepository(api, listCache);
  }
}

/*
 * Supplies ListCacheDao: get() resolves the AppDatabase through dbProvider and hands it to the
 * static provideListCacheDao, which calls RoomModule.
 */
package com.ralvavik.school.core.db.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralvavik.school.core.db.AppDatabase;
import com.ralvavik.school.core.cache.ListCacheDao;

import javax.inject.Provider;

/**
 * Takes the ListCacheDao from the AppDatabase its provider gives.
 */
public final class RoomModule_ProvideListCacheDaoFactory implements Factory<ListCacheDao> {
  /**
   * The database is looked up lazily, at each get(), not in the constructor.
   */
  private final Provider<AppDatabase> dbProvider;

  public RoomModule_ProvideListCacheDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ListCacheDao get() {
    return provideListCacheDao(dbProvider.get());
  }

  public static RoomModule_ProvideListCacheDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new RoomModule_ProvideListCacheDaoFactory(dbProvider);
  }

  public static ListCacheDao provideListCacheDao(AppDatabase db) {
    // A null DAO from the module causes an exception here rather than a null result.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideListCacheDao(db));
  }
}

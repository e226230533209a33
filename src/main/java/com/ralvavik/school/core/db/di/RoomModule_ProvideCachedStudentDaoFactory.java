/*
 * Supplies CachedStudentDao: each get() first obtains an AppDatabase from dbProvider, then the
 * static method passes it to RoomModule.provideCachedStudentDao and returns the result.
 */
package com.ralvavik.school.core.db.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralvavik.school.core.db.AppDatabase;
import com.ralvavik.school.features.sessionattendance.data.local.CachedStudentDao;

import javax.inject.Provider;

/**
 * Takes the CachedStudentDao from the AppDatabase its provider gives.
 */
public final class RoomModule_ProvideCachedStudentDaoFactory implements Factory<CachedStudentDao> {
  /**
   * Only the provider is stored; no DAO or database is cached in this object.
   */
  private final Provider<AppDatabase> dbProvider;

  public RoomModule_ProvideCachedStudentDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CachedStudentDao get() {
    return provideCachedStudentDao(dbProvider.get());
  }

  public static RoomModule_ProvideCachedStudentDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new RoomModule_ProvideCachedStudentDaoFactory(dbProvider);
  }

  public static CachedStudentDao provideCachedStudentDao(AppDatabase db) {
    // A null from the module is rejected with an exception by checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideCachedStudentDao(db));
  }
}

/*
 * Dagger factory for CachedAssignmentDao: get() fetches the AppDatabase from dbProvider, and the
 * static provideCachedAssignmentDao asks RoomModule for the DAO from it, so the database must be
 * obtainable first.
 */
package com.ralvavik.school.core.db.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralvavik.school.core.db.AppDatabase;
import com.ralvavik.school.features.sessionattendance.data.local.CachedAssignmentDao;

import javax.inject.Provider;

/**
 * Takes the CachedAssignmentDao from the AppDatabase its provider gives.
 */
public final class RoomModule_ProvideCachedAssignmentDaoFactory implements Factory<CachedAssignmentDao> {
  private final Provider<AppDatabase> dbProvider;

  public RoomModule_ProvideCachedAssignmentDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CachedAssignmentDao get() {
    return provideCachedAssignmentDao(dbProvider.get());
  }

  /**
   * Static entry point Dagger can call instead of the constructor; both only store the provider.
   */
  public static RoomModule_ProvideCachedAssignmentDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new RoomModule_ProvideCachedAssignmentDaoFactory(dbProvider);
  }

  public static CachedAssignmentDao provideCachedAssignmentDao(AppDatabase db) {
    // A null from RoomModule.provideCachedAssignmentDao makes checkNotNullFromProvides throw
    // instead of handing null to the caller.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideCachedAssignmentDao(db));
  }
}

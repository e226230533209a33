/*
 * Supplies PendingSessionDao by asking dbProvider for the AppDatabase on each get() and passing it
 * to RoomModule.providePendingSessionDao through the static method.
 */
package com.ralvavik.school.core.db.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralvavik.school.core.db.AppDatabase;
import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionDao;

import javax.inject.Provider;

/**
 * Takes the PendingSessionDao from the AppDatabase its provider gives.
 */
public final class RoomModule_ProvidePendingSessionDaoFactory implements Factory<PendingSessionDao> {
  private final Provider<AppDatabase> dbProvider;

  public RoomModule_ProvidePendingSessionDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PendingSessionDao get() {
    return providePendingSessionDao(dbProvider.get());
  }

  public static RoomModule_ProvidePendingSessionDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new RoomModule_ProvidePendingSessionDaoFactory(dbProvider);
  }

  public static PendingSessionDao providePendingSessionDao(AppDatabase db) {
    // The static method can also be called with an existing database; either way, a null DAO
    // throws instead of being returned.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.providePendingSessionDao(db));
  }
}

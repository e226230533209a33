/*
 * Dagger factory for SupportMessageDao; get() feeds dbProvider.get() into
 * RoomModule.provideSupportMessageDao, and the result is null-checked before it is returned.
 */
package com.ralvavik.school.core.db.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralvavik.school.core.db.AppDatabase;
import com.ralvavik.school.features.support.data.local.SupportMessageDao;

import javax.inject.Provider;

/**
 * Takes the SupportMessageDao from the AppDatabase its provider gives.
 */
public final class RoomModule_ProvideSupportMessageDaoFactory implements Factory<SupportMessageDao> {
  /**
   * Only the database provider is stored; the DAO is produced anew from it on each call.
   */
  private final Provider<AppDatabase> dbProvider;

  public RoomModule_ProvideSupportMessageDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SupportMessageDao get() {
    return provideSupportMessageDao(dbProvider.get());
  }

  public static RoomModule_ProvideSupportMessageDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new RoomModule_ProvideSupportMessageDaoFactory(dbProvider);
  }

  public static SupportMessageDao provideSupportMessageDao(AppDatabase db) {
    // Throws if RoomModule returns null, so the factory never yields a null SupportMessageDao.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideSupportMessageDao(db));
  }
}

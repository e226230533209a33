/*
 * Dagger factory whose get() takes the AppDatabase from dbProvider and returns
 * RoomModule.provideDirectMessageDao applied to it, via the static method.
 */
package com.ralvavik.school.core.db.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralvavik.school.core.db.AppDatabase;
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao;

import javax.inject.Provider;

/**
 * Takes the DirectMessageDao from the AppDatabase its provider gives.
 */
public final class RoomModule_ProvideDirectMessageDaoFactory implements Factory<DirectMessageDao> {
  /**
   * Held rather than resolved at construction; the database is asked for only when get() runs.
   */
  private final Provider<AppDatabase> dbProvider;

  public RoomModule_ProvideDirectMessageDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DirectMessageDao get() {
    return provideDirectMessageDao(dbProvider.get());
  }

  public static RoomModule_ProvideDirectMessageDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new RoomModule_ProvideDirectMessageDaoFactory(dbProvider);
  }

  public static DirectMessageDao provideDirectMessageDao(AppDatabase db) {
    // If the module gives null, checkNotNullFromProvides throws, so this path never hands out a
    // null DirectMessageDao.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideDirectMessageDao(db));
  }
}

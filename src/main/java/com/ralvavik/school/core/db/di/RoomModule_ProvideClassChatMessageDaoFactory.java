/*
 * Supplies ClassChatMessageDao in two steps: dbProvider.get() yields the AppDatabase, and
 * RoomModule.provideClassChatMessageDao turns it into the DAO, which must not be null.
 */
package com.ralvavik.school.core.db.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralvavik.school.core.db.AppDatabase;
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao;

import javax.inject.Provider;

/**
 * Takes the ClassChatMessageDao from the AppDatabase its provider gives.
 */
public final class RoomModule_ProvideClassChatMessageDaoFactory implements Factory<ClassChatMessageDao> {
  private final Provider<AppDatabase> dbProvider;

  public RoomModule_ProvideClassChatMessageDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ClassChatMessageDao get() {
    return provideClassChatMessageDao(dbProvider.get());
  }

  public static RoomModule_ProvideClassChatMessageDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new RoomModule_ProvideClassChatMessageDaoFactory(dbProvider);
  }

  public static ClassChatMessageDao provideClassChatMessageDao(AppDatabase db) {
    // The static form lets a caller that already has a database get the DAO without a provider; a
    // null result throws.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideClassChatMessageDao(db));
  }
}

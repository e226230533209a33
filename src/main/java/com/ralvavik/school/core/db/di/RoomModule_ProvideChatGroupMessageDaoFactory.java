/*
 * Dagger factory for ChatGroupMessageDao. get() resolves the database through dbProvider, then
 * provideChatGroupMessageDao delegates to RoomModule and null-checks what it returns.
 */
package com.ralvavik.school.core.db.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralvavik.school.core.db.AppDatabase;
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageDao;

import javax.inject.Provider;

/**
 * Takes the ChatGroupMessageDao from the AppDatabase its provider gives.
 */
public final class RoomModule_ProvideChatGroupMessageDaoFactory implements Factory<ChatGroupMessageDao> {
  private final Provider<AppDatabase> dbProvider;

  public RoomModule_ProvideChatGroupMessageDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ChatGroupMessageDao get() {
    // Because the database is fetched inside get(), a failure to build it surfaces from this get()
    // call.
    return provideChatGroupMessageDao(dbProvider.get());
  }

  public static RoomModule_ProvideChatGroupMessageDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new RoomModule_ProvideChatGroupMessageDaoFactory(dbProvider);
  }

  public static ChatGroupMessageDao provideChatGroupMessageDao(AppDatabase db) {
    // checkNotNullFromProvides throws on a null module result.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideChatGroupMessageDao(db));
  }
}

/*
 * Dagger factory for MessageReactionDao: get() obtains the database from dbProvider, then
 * RoomModule.provideMessageReactionDao takes the DAO from it.
 */
package com.ralvavik.school.core.db.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralvavik.school.core.db.AppDatabase;
import com.ralvavik.school.core.reactions.MessageReactionDao;

import javax.inject.Provider;

/**
 * Takes the MessageReactionDao from the AppDatabase its provider gives.
 */
public final class RoomModule_ProvideMessageReactionDaoFactory implements Factory<MessageReactionDao> {
  private final Provider<AppDatabase> dbProvider;

  public RoomModule_ProvideMessageReactionDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public MessageReactionDao get() {
    return provideMessageReactionDao(dbProvider.get());
  }

  /**
   * create() only wraps the provider; nothing is resolved until get() runs.
   */
  public static RoomModule_ProvideMessageReactionDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new RoomModule_ProvideMessageReactionDaoFactory(dbProvider);
  }

  public static MessageReactionDao provideMessageReactionDao(AppDatabase db) {
    // checkNotNullFromProvides rejects a null module result with an exception, so consumers can
    // rely on a non-null DAO.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideMessageReactionDao(db));
  }
}

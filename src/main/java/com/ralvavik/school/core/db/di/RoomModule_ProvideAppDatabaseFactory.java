/*
 * Connects RoomModule.provideAppDatabase to Dagger: get() reads a Context from contextProvider,
 * and the static provideAppDatabase calls the module with it.
 */
package com.ralvavik.school.core.db.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;
import com.ralvavik.school.core.db.AppDatabase;

import javax.inject.Provider;

/**
 * Builds the database from the application context on each get(); the component keeps one.
 */
public final class RoomModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  public RoomModule_ProvideAppDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(contextProvider.get());
  }

  public static RoomModule_ProvideAppDatabaseFactory create(Provider<Context> contextProvider) {
    return new RoomModule_ProvideAppDatabaseFactory(contextProvider);
  }

  public static AppDatabase provideAppDatabase(Context context) {
    // checkNotNullFromProvides turns a null from the module into an exception rather than
    // returning it.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideAppDatabase(context));
  }
}

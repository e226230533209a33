/*
 * Dagger factory for TranslationDao. Each get first asks the database provider, so the DAO comes
 * from whatever TranslationDatabase that provider supplies, then calls the module through the
 * static provideTranslationDao. A null result is rejected by checkNotNullFromProvides. The factory
 * caches nothing itself, and create and the static provide method allow direct use without an
 * instance.
 */
package com.ralvavik.school.localization.di;

import com.ralvavik.school.localization.data.TranslationDao;
import com.ralvavik.school.localization.data.TranslationDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TranslationModule_ProvideTranslationDaoFactory implements Factory<TranslationDao> {
  private final Provider<TranslationDatabase> dbProvider;

  public TranslationModule_ProvideTranslationDaoFactory(Provider<TranslationDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public TranslationDao get() {
    return provideTranslationDao(dbProvider.get());
  }

  public static TranslationModule_ProvideTranslationDaoFactory create(Provider<TranslationDatabase> dbProvider) {
    return new TranslationModule_ProvideTranslationDaoFactory(dbProvider);
  }

  public static TranslationDao provideTranslationDao(TranslationDatabase db) {
    return Preconditions.checkNotNullFromProvides(TranslationModule.INSTANCE.provideTranslationDao(db));
  }
}

/*
 * Dagger factory for TranslationDatabase. get takes a Context from its provider and passes it to
 * the static provideTranslationDatabase, which calls the module's Room builder and rejects a null
 * result. get does no caching, so calling it twice would build two database objects on the same
 * file. create and the static method allow use without a held instance.
 */
package com.ralvavik.school.localization.di;

import android.content.Context;
import com.ralvavik.school.localization.data.TranslationDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TranslationModule_ProvideTranslationDatabaseFactory implements Factory<TranslationDatabase> {
  private final Provider<Context> contextProvider;

  public TranslationModule_ProvideTranslationDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TranslationDatabase get() {
    return provideTranslationDatabase(contextProvider.get());
  }

  public static TranslationModule_ProvideTranslationDatabaseFactory create(Provider<Context> contextProvider) {
    return new TranslationModule_ProvideTranslationDatabaseFactory(contextProvider);
  }

  public static TranslationDatabase provideTranslationDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(TranslationModule.INSTANCE.provideTranslationDatabase(context));
  }
}

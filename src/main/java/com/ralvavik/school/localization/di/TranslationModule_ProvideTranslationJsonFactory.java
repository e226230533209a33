/*
 * Factory for the translation Json. It holds no state, so create returns the single instance kept
 * in InstanceHolder, which the JVM builds on first use of that holder class. get still calls the
 * module on every call, producing a new Json each time, and rejects a null result.
 */
package com.ralvavik.school.localization.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.serialization.json.Json;

public final class TranslationModule_ProvideTranslationJsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return provideTranslationJson();
  }

  public static TranslationModule_ProvideTranslationJsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Json provideTranslationJson() {
    return Preconditions.checkNotNullFromProvides(TranslationModule.INSTANCE.provideTranslationJson());
  }

  private static final class InstanceHolder {
    private static final TranslationModule_ProvideTranslationJsonFactory INSTANCE = new TranslationModule_ProvideTranslationJsonFactory();
  }
}

/*
 * Dagger factory that builds a TranslationRepository from three dependencies: a TranslateApi, a
 * Translator and MediaSettings. get pulls each one from its provider on every call, create wraps
 * the three providers, and newInstance accepts the objects directly.
 */
package com.ralvavik.school.core.chat;

import com.ralvavik.school.core.media.MediaSettings;
import com.ralvavik.school.localization.Translator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TranslationRepository_Factory implements Factory<TranslationRepository> {
  private final Provider<TranslateApi> apiProvider;

  private final Provider<Translator> translatorProvider;

  private final Provider<MediaSettings> mediaSettingsProvider;

  public TranslationRepository_Factory(Provider<TranslateApi> apiProvider,
      Provider<Translator> translatorProvider, Provider<MediaSettings> mediaSettingsProvider) {
    this.apiProvider = apiProvider;
    this.translatorProvider = translatorProvider;
    this.mediaSettingsProvider = mediaSettingsProvider;
  }

  /**
   * The providers are resolved left to right, API, translator, then media settings, and a new
   * repository is constructed on every get call.
   */
  @Override
  public TranslationRepository get() {
    return newInstance(apiProvider.get(), translatorProvider.get(), mediaSettingsProvider.get());
  }

  public static TranslationRepository_Factory create(Provider<TranslateApi> apiProvider,
      Provider<Translator> translatorProvider, Provider<MediaSettings> mediaSettingsProvider) {
    return new TranslationRepository_Factory(apiProvider, translatorProvider, mediaSettingsProvider);
  }

  /**
   * Argument order must match the TranslationRepository constructor. Swapping the translator and
   * media settings would not compile, because their types differ.
   */
  public static TranslationRepository newInstance(TranslateApi api, Translator translator,
      MediaSettings mediaSettings) {
    return new TranslationRepository(api, translator, mediaSettings);
  }
}

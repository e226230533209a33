/*
 * Fills three fields of a BubbleActivity from stored providers. The constructor or create captures
 * the providers, and injectMembers later asks each one for a value and hands it to a matching
 * static setter. The static setters write straight to the activity's fields, so those fields
 * cannot be private. A caller can also use a setter alone to set one field.
 */
package com.ralvavik.school;

import com.ralvavik.school.core.media.MediaSettings;
import com.ralvavik.school.localization.Translator;
import com.ralvavik.school.ui.SnackbarController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BubbleActivity_MembersInjector implements MembersInjector<BubbleActivity> {
  private final Provider<Translator> translatorProvider;

  private final Provider<SnackbarController> snackbarControllerProvider;

  private final Provider<MediaSettings> mediaSettingsProvider;

  public BubbleActivity_MembersInjector(Provider<Translator> translatorProvider,
      Provider<SnackbarController> snackbarControllerProvider,
      Provider<MediaSettings> mediaSettingsProvider) {
    this.translatorProvider = translatorProvider;
    this.snackbarControllerProvider = snackbarControllerProvider;
    this.mediaSettingsProvider = mediaSettingsProvider;
  }

  public static MembersInjector<BubbleActivity> create(Provider<Translator> translatorProvider,
      Provider<SnackbarController> snackbarControllerProvider,
      Provider<MediaSettings> mediaSettingsProvider) {
    return new BubbleActivity_MembersInjector(translatorProvider, snackbarControllerProvider, mediaSettingsProvider);
  }

  @Override
  public void injectMembers(BubbleActivity instance) {
    // Providers are queried here, not at construction, so no dependency is built until an activity
    // is injected. If one get() throws, the fields after it stay unset.
    injectTranslator(instance, translatorProvider.get());
    injectSnackbarController(instance, snackbarControllerProvider.get());
    injectMediaSettings(instance, mediaSettingsProvider.get());
  }

  public static void injectTranslator(BubbleActivity instance, Translator translator) {
    instance.translator = translator;
  }

  public static void injectSnackbarController(BubbleActivity instance,
      SnackbarController snackbarController) {
    instance.snackbarController = snackbarController;
  }

  public static void injectMediaSettings(BubbleActivity instance, MediaSettings mediaSettings) {
    instance.mediaSettings = mediaSettings;
  }
}

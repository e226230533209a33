/*
 * Makes ChatNotifications instances from a Context and a Translator, both read from providers.
 * get() fetches both values and passes them to newInstance, which calls the constructor.
 * newInstance can also be called directly with values already in hand.
 */
package com.ralvavik.school.core.notifications;

import android.content.Context;

import com.ralvavik.school.localization.Translator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatNotifications_Factory implements Factory<ChatNotifications> {
  private final Provider<Context> contextProvider;

  private final Provider<Translator> translatorProvider;

  public ChatNotifications_Factory(Provider<Context> contextProvider,
      Provider<Translator> translatorProvider) {
    this.contextProvider = contextProvider;
    this.translatorProvider = translatorProvider;
  }

  /**
   * Asks both providers for a value on every call, then builds a new ChatNotifications from them.
   */
  @Override
  public ChatNotifications get() {
    return newInstance(contextProvider.get(), translatorProvider.get());
  }

  public static ChatNotifications_Factory create(Provider<Context> contextProvider,
      Provider<Translator> translatorProvider) {
    return new ChatNotifications_Factory(contextProvider, translatorProvider);
  }

  /**
   * The arguments are passed to the constructor in its own order, context first and then
   * translator.
   */
  public static ChatNotifications newInstance(Context context, Translator translator) {
    return new ChatNotifications(context, translator);
  }
}

/*
 * Dagger factory that builds a ChatSettingsRepository from a ChatSettingsApi and a SessionManager.
 * get pulls both from their providers on every call.
 */
package com.ralvavik.school.core.chat;

import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatSettingsRepository_Factory implements Factory<ChatSettingsRepository> {
  private final Provider<ChatSettingsApi> apiProvider;

  private final Provider<SessionManager> sessionProvider;

  public ChatSettingsRepository_Factory(Provider<ChatSettingsApi> apiProvider,
      Provider<SessionManager> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Providers are resolved in argument order, the API before the session. newInstance skips the
   * providers for callers that already hold both objects.
   */
  @Override
  public ChatSettingsRepository get() {
    return newInstance(apiProvider.get(), sessionProvider.get());
  }

  public static ChatSettingsRepository_Factory create(Provider<ChatSettingsApi> apiProvider,
      Provider<SessionManager> sessionProvider) {
    return new ChatSettingsRepository_Factory(apiProvider, sessionProvider);
  }

  public static ChatSettingsRepository newInstance(ChatSettingsApi api,
      SessionManager session) {
    return new ChatSettingsRepository(api, session);
  }
}

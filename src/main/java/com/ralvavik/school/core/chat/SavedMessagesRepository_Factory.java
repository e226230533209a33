/*
 * Dagger factory that builds a SavedMessagesRepository from a SavedMessageApi and a
 * SessionManager. get pulls both from their providers on every call.
 */
package com.ralvavik.school.core.chat;

import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavedMessagesRepository_Factory implements Factory<SavedMessagesRepository> {
  private final Provider<SavedMessageApi> apiProvider;

  private final Provider<SessionManager> sessionProvider;

  public SavedMessagesRepository_Factory(Provider<SavedMessageApi> apiProvider,
      Provider<SessionManager> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Each call constructs a new repository. Whether the API or session objects are shared between
   * repositories depends on what their providers return.
   */
  @Override
  public SavedMessagesRepository get() {
    return newInstance(apiProvider.get(), sessionProvider.get());
  }

  public static SavedMessagesRepository_Factory create(Provider<SavedMessageApi> apiProvider,
      Provider<SessionManager> sessionProvider) {
    return new SavedMessagesRepository_Factory(apiProvider, sessionProvider);
  }

  public static SavedMessagesRepository newInstance(SavedMessageApi api,
      SessionManager session) {
    return new SavedMessagesRepository(api, session);
  }
}

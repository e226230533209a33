/*
 * Dagger factory that builds a ScheduledMessagesRepository from a ScheduledMessageApi and a
 * SessionManager. get resolves both providers on every call.
 */
package com.ralvavik.school.core.chat;

import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduledMessagesRepository_Factory implements Factory<ScheduledMessagesRepository> {
  private final Provider<ScheduledMessageApi> apiProvider;

  private final Provider<SessionManager> sessionProvider;

  public ScheduledMessagesRepository_Factory(Provider<ScheduledMessageApi> apiProvider,
      Provider<SessionManager> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ScheduledMessagesRepository get() {
    return newInstance(apiProvider.get(), sessionProvider.get());
  }

  public static ScheduledMessagesRepository_Factory create(
      Provider<ScheduledMessageApi> apiProvider, Provider<SessionManager> sessionProvider) {
    return new ScheduledMessagesRepository_Factory(apiProvider, sessionProvider);
  }

  /**
   * newInstance is the direct construction path used by get. It takes the API and session in the
   * same order as the repository constructor.
   */
  public static ScheduledMessagesRepository newInstance(ScheduledMessageApi api,
      SessionManager session) {
    return new ScheduledMessagesRepository(api, session);
  }
}

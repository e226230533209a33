/*
 * Builds ChatRoleViewModel objects for Dagger from a SessionManager, which get() pulls from the
 * stored provider each time and passes to newInstance.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatRoleViewModel_Factory implements Factory<ChatRoleViewModel> {
  private final Provider<SessionManager> sessionProvider;

  public ChatRoleViewModel_Factory(Provider<SessionManager> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ChatRoleViewModel get() {
    return newInstance(sessionProvider.get());
  }

  public static ChatRoleViewModel_Factory create(Provider<SessionManager> sessionProvider) {
    return new ChatRoleViewModel_Factory(sessionProvider);
  }

  /**
   * Calls the constructor directly with a caller-supplied SessionManager, bypassing the provider.
   */
  public static ChatRoleViewModel newInstance(SessionManager session) {
    return new ChatRoleViewModel(session);
  }
}

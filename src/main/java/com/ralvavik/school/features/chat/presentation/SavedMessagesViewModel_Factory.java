/*
 * Builds SavedMessagesViewModel objects for injection from three providers: saved messages, class
 * chat and session. Each get() call reads one value from each provider in that order and passes
 * them to a new constructor call. The static create method builds the factory from providers, and
 * newInstance builds a view model from dependencies that are already resolved.
 */
package com.ralvavik.school.features.chat.presentation;

import com.ralvavik.school.core.chat.SavedMessagesRepository;
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavedMessagesViewModel_Factory implements Factory<SavedMessagesViewModel> {
  /**
   * Source of the saved-messages repository, which is the first constructor argument.
   */
  private final Provider<SavedMessagesRepository> repoProvider;

  /**
   * Source of the class-chat repository, which is the second constructor argument.
   */
  private final Provider<ClassChatRepository> classRepoProvider;

  private final Provider<SessionManager> sessionProvider;

  public SavedMessagesViewModel_Factory(Provider<SavedMessagesRepository> repoProvider,
      Provider<ClassChatRepository> classRepoProvider, Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.classRepoProvider = classRepoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SavedMessagesViewModel get() {
    // Every call creates a new view model. Any sharing of repositories or session between view
    // models comes only from what the providers return.
    return newInstance(repoProvider.get(), classRepoProvider.get(), sessionProvider.get());
  }

  public static SavedMessagesViewModel_Factory create(
      Provider<SavedMessagesRepository> repoProvider,
      Provider<ClassChatRepository> classRepoProvider, Provider<SessionManager> sessionProvider) {
    return new SavedMessagesViewModel_Factory(repoProvider, classRepoProvider, sessionProvider);
  }

  /**
   * Builds the view model without providers. The parameters keep the constructor's order: saved
   * messages, class chat, session.
   */
  public static SavedMessagesViewModel newInstance(SavedMessagesRepository repo,
      ClassChatRepository classRepo, SessionManager session) {
    return new SavedMessagesViewModel(repo, classRepo, session);
  }
}

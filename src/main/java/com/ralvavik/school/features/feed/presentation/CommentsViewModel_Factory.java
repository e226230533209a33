/*
 * Builds CommentsViewModel instances from a FeedRepository provider and a SessionManager provider.
 * get() resolves both at call time and passes them to newInstance, which runs the constructor.
 */
package com.ralvavik.school.features.feed.presentation;

import com.ralvavik.school.features.feed.data.repository.FeedRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentsViewModel_Factory implements Factory<CommentsViewModel> {
  private final Provider<FeedRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public CommentsViewModel_Factory(Provider<FeedRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CommentsViewModel get() {
    // Both providers are resolved on every call, and newInstance always constructs, so each get()
    // yields a new view model built from whatever the providers return at that moment.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static CommentsViewModel_Factory create(Provider<FeedRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new CommentsViewModel_Factory(repoProvider, sessionProvider);
  }

  public static CommentsViewModel newInstance(FeedRepository repo, SessionManager session) {
    return new CommentsViewModel(repo, session);
  }
}

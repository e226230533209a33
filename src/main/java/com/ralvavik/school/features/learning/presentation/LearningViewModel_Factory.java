/*
 * Builds LearningViewModel objects for injection. The constructor stores a LearningRepository
 * provider and a SessionManager provider, and each get() call resolves both and passes them to the
 * view model constructor. newInstance builds from dependencies the caller already holds.
 */
package com.ralvavik.school.features.learning.presentation;

import com.ralvavik.school.features.learning.data.LearningRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LearningViewModel_Factory implements Factory<LearningViewModel> {
  private final Provider<LearningRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public LearningViewModel_Factory(Provider<LearningRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public LearningViewModel get() {
    // The repository is taken through its provider at this point, so a LearningRepository is
    // created or looked up only when a LearningViewModel is requested.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static LearningViewModel_Factory create(Provider<LearningRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new LearningViewModel_Factory(repoProvider, sessionProvider);
  }

  public static LearningViewModel newInstance(LearningRepository repo, SessionManager session) {
    return new LearningViewModel(repo, session);
  }
}

/*
 * Builds MealScheduleViewModel objects. get pulls a MealScheduleRepository and a SessionManager
 * from the two stored providers and passes them to newInstance, which calls the two-argument
 * constructor.
 */
package com.ralvavik.school.features.meal.presentation;

import com.ralvavik.school.features.meal.data.repository.MealScheduleRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MealScheduleViewModel_Factory implements Factory<MealScheduleViewModel> {
  private final Provider<MealScheduleRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public MealScheduleViewModel_Factory(Provider<MealScheduleRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public MealScheduleViewModel get() {
    // Each call creates a new view model and asks both providers again. The repository is always
    // fetched before the session, and the arguments follow the constructor order (repo, session).
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static MealScheduleViewModel_Factory create(Provider<MealScheduleRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new MealScheduleViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Lets code that already holds both dependencies build a view model without going through
   * providers.
   */
  public static MealScheduleViewModel newInstance(MealScheduleRepository repo,
      SessionManager session) {
    return new MealScheduleViewModel(repo, session);
  }
}

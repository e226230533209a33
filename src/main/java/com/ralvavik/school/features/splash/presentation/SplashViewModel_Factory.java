/*
 * Builds SplashViewModel instances for Dagger from three providers: a SessionManager, a
 * SavedUsersManager and an AppAccessRepository. create() wraps the providers, get() resolves them
 * and newInstance() calls the constructor, so code that already holds the objects can skip
 * providers entirely.
 */
package com.ralvavik.school.features.splash.presentation;

import com.ralvavik.school.features.appaccess.data.repository.AppAccessRepository;
import com.ralvavik.school.session.SavedUsersManager;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<SessionManager> sessionProvider;

  private final Provider<SavedUsersManager> savedUsersProvider;

  private final Provider<AppAccessRepository> appAccessProvider;

  public SplashViewModel_Factory(Provider<SessionManager> sessionProvider,
      Provider<SavedUsersManager> savedUsersProvider,
      Provider<AppAccessRepository> appAccessProvider) {
    this.sessionProvider = sessionProvider;
    this.savedUsersProvider = savedUsersProvider;
    this.appAccessProvider = appAccessProvider;
  }

  @Override
  public SplashViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried in constructor
    // order: session, saved users, then app access. A provider that throws stops construction
    // before the later ones run.
    return newInstance(sessionProvider.get(), savedUsersProvider.get(), appAccessProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<SessionManager> sessionProvider,
      Provider<SavedUsersManager> savedUsersProvider,
      Provider<AppAccessRepository> appAccessProvider) {
    return new SplashViewModel_Factory(sessionProvider, savedUsersProvider, appAccessProvider);
  }

  public static SplashViewModel newInstance(SessionManager session, SavedUsersManager savedUsers,
      AppAccessRepository appAccess) {
    return new SplashViewModel(session, savedUsers, appAccess);
  }
}

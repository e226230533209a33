/*
 * Creates SwitchUserViewModel instances for Dagger from five dependencies, each held as a
 * Provider. get() asks every provider for a value and passes the five values to newInstance, which
 * calls the view model's constructor. create() is the static way to build the factory from the
 * providers. The argument order in get() and newInstance must match the constructor's, so adding
 * or reordering a dependency means changing the fields, both static methods and get() together.
 */
package com.ralvavik.school.features.switchuser.presentation;

import com.ralvavik.school.features.appaccess.data.repository.AppAccessRepository;
import com.ralvavik.school.features.auth.domain.repository.AuthRepository;
import com.ralvavik.school.session.LoginPrefill;
import com.ralvavik.school.session.SavedUsersManager;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwitchUserViewModel_Factory implements Factory<SwitchUserViewModel> {
  /**
   * Providers are kept rather than their values, so nothing is resolved until get() runs.
   */
  private final Provider<SavedUsersManager> savedUsersProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<AuthRepository> authProvider;

  private final Provider<AppAccessRepository> appAccessProvider;

  private final Provider<LoginPrefill> loginPrefillProvider;

  public SwitchUserViewModel_Factory(Provider<SavedUsersManager> savedUsersProvider,
      Provider<SessionManager> sessionProvider, Provider<AuthRepository> authProvider,
      Provider<AppAccessRepository> appAccessProvider,
      Provider<LoginPrefill> loginPrefillProvider) {
    this.savedUsersProvider = savedUsersProvider;
    this.sessionProvider = sessionProvider;
    this.authProvider = authProvider;
    this.appAccessProvider = appAccessProvider;
    this.loginPrefillProvider = loginPrefillProvider;
  }

  @Override
  public SwitchUserViewModel get() {
    // Every call asks each provider again, and whether that gives fresh or shared objects depends
    // on how those bindings are scoped.
    return newInstance(savedUsersProvider.get(), sessionProvider.get(), authProvider.get(), appAccessProvider.get(), loginPrefillProvider.get());
  }

  public static SwitchUserViewModel_Factory create(
      Provider<SavedUsersManager> savedUsersProvider, Provider<SessionManager> sessionProvider,
      Provider<AuthRepository> authProvider, Provider<AppAccessRepository> appAccessProvider,
      Provider<LoginPrefill> loginPrefillProvider) {
    return new SwitchUserViewModel_Factory(savedUsersProvider, sessionProvider, authProvider, appAccessProvider, loginPrefillProvider);
  }

  public static SwitchUserViewModel newInstance(SavedUsersManager savedUsersManager,
      SessionManager sessionManager, AuthRepository authRepository,
      AppAccessRepository appAccessRepository, LoginPrefill loginPrefill) {
    return new SwitchUserViewModel(savedUsersManager, sessionManager, authRepository, appAccessRepository, loginPrefill);
  }
}

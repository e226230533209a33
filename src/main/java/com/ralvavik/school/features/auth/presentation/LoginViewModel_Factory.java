/*
 * Builds LoginViewModel instances for Dagger from four providers: an auth repository, a push
 * registrar, an app-access repository and login prefill data. On each call, get reads every
 * provider and forwards the values to newInstance, which calls the LoginViewModel constructor. The
 * static create method is an alternative to the constructor. The repository is typed as the
 * AuthRepository interface, so the view model receives whichever implementation Dagger binds to
 * that interface.
 */
package com.ralvavik.school.features.auth.presentation;

import com.ralvavik.school.features.appaccess.data.repository.AppAccessRepository;
import com.ralvavik.school.features.auth.domain.repository.AuthRepository;
import com.ralvavik.school.features.notifications.data.PushRegistrar;
import com.ralvavik.school.session.LoginPrefill;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> repoProvider;

  private final Provider<PushRegistrar> pushRegistrarProvider;

  private final Provider<AppAccessRepository> appAccessProvider;

  private final Provider<LoginPrefill> loginPrefillProvider;

  public LoginViewModel_Factory(Provider<AuthRepository> repoProvider,
      Provider<PushRegistrar> pushRegistrarProvider,
      Provider<AppAccessRepository> appAccessProvider,
      Provider<LoginPrefill> loginPrefillProvider) {
    this.repoProvider = repoProvider;
    this.pushRegistrarProvider = pushRegistrarProvider;
    this.appAccessProvider = appAccessProvider;
    this.loginPrefillProvider = loginPrefillProvider;
  }

  @Override
  public LoginViewModel get() {
    // Providers are read in parameter order on every call. The factory keeps none of the results,
    // so each call yields a separate view model.
    return newInstance(repoProvider.get(), pushRegistrarProvider.get(), appAccessProvider.get(), loginPrefillProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> repoProvider,
      Provider<PushRegistrar> pushRegistrarProvider,
      Provider<AppAccessRepository> appAccessProvider,
      Provider<LoginPrefill> loginPrefillProvider) {
    return new LoginViewModel_Factory(repoProvider, pushRegistrarProvider, appAccessProvider, loginPrefillProvider);
  }

  /**
   * The argument order follows LoginViewModel's constructor. Changing that constructor requires
   * matching edits to the fields, the constructor, create, get and this method.
   */
  public static LoginViewModel newInstance(AuthRepository repo, PushRegistrar pushRegistrar,
      AppAccessRepository appAccess, LoginPrefill loginPrefill) {
    return new LoginViewModel(repo, pushRegistrar, appAccess, loginPrefill);
  }
}

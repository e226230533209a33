/*
 * Builds an EmployeeDirectoryViewModel from four dependencies: the directory repository, the
 * session manager, the auth repository and a connectivity observer. Each comes from its own
 * provider. get resolves them in that order and passes them to newInstance, which calls the
 * constructor directly. create only stores the providers, so nothing is resolved until a view
 * model is requested.
 */
package com.ralvavik.school.features.employeedirectory.presentation;

import com.ralvavik.school.features.auth.domain.repository.AuthRepository;
import com.ralvavik.school.features.employeedirectory.data.repository.EmployeeDirectoryRepository;
import com.ralvavik.school.network.ConnectivityObserver;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmployeeDirectoryViewModel_Factory implements Factory<EmployeeDirectoryViewModel> {
  private final Provider<EmployeeDirectoryRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<AuthRepository> authProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  public EmployeeDirectoryViewModel_Factory(Provider<EmployeeDirectoryRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<AuthRepository> authProvider,
      Provider<ConnectivityObserver> connectivityProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.authProvider = authProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public EmployeeDirectoryViewModel get() {
    // The providers are resolved left to right, in the same order as the constructor's parameters.
    // Each call builds a new view model, because this factory caches nothing.
    return newInstance(repoProvider.get(), sessionProvider.get(), authProvider.get(), connectivityProvider.get());
  }

  public static EmployeeDirectoryViewModel_Factory create(
      Provider<EmployeeDirectoryRepository> repoProvider, Provider<SessionManager> sessionProvider,
      Provider<AuthRepository> authProvider, Provider<ConnectivityObserver> connectivityProvider) {
    return new EmployeeDirectoryViewModel_Factory(repoProvider, sessionProvider, authProvider, connectivityProvider);
  }

  public static EmployeeDirectoryViewModel newInstance(EmployeeDirectoryRepository repo,
      SessionManager session, AuthRepository authRepository, ConnectivityObserver connectivity) {
    // The four arguments go to the constructor in the order repo, session, authRepository,
    // connectivity. If they were reordered, code that calls newInstance directly would have to
    // change with them.
    return new EmployeeDirectoryViewModel(repo, session, authRepository, connectivity);
  }
}

/*
 * Builds an EmployeeLeaveViewModel from two providers held in fields, one for the leave repository
 * and one for the SessionManager. get resolves both on each call and passes them to newInstance in
 * constructor order. create and newInstance are static entry points for callers that hold
 * providers or ready instances.
 */
package com.ralvavik.school.features.employeeleave.presentation;

import com.ralvavik.school.features.employeeleave.data.repository.EmployeeLeaveRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmployeeLeaveViewModel_Factory implements Factory<EmployeeLeaveViewModel> {
  private final Provider<EmployeeLeaveRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public EmployeeLeaveViewModel_Factory(Provider<EmployeeLeaveRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public EmployeeLeaveViewModel get() {
    // Both providers are read on every call, so whether the repository or session is shared
    // between view models is decided by their own bindings, not by this factory.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static EmployeeLeaveViewModel_Factory create(Provider<EmployeeLeaveRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new EmployeeLeaveViewModel_Factory(repoProvider, sessionProvider);
  }

  public static EmployeeLeaveViewModel newInstance(EmployeeLeaveRepository repo,
      SessionManager session) {
    return new EmployeeLeaveViewModel(repo, session);
  }
}

/*
 * Builds an EmployeePenaltyRewardViewModel from two stored providers: one for the penalty and
 * reward repository and one for the SessionManager. get resolves both on each call and passes them
 * to newInstance in constructor order. The static create and newInstance let callers start from
 * providers or from ready instances.
 */
package com.ralvavik.school.features.employeepenalties.presentation;

import com.ralvavik.school.features.employeepenalties.data.repository.EmployeePenaltyRewardRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmployeePenaltyRewardViewModel_Factory implements Factory<EmployeePenaltyRewardViewModel> {
  private final Provider<EmployeePenaltyRewardRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public EmployeePenaltyRewardViewModel_Factory(Provider<EmployeePenaltyRewardRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public EmployeePenaltyRewardViewModel get() {
    // The repository is resolved before the session. Each provider's own binding decides whether
    // the same instance is shared between view models.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static EmployeePenaltyRewardViewModel_Factory create(
      Provider<EmployeePenaltyRewardRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new EmployeePenaltyRewardViewModel_Factory(repoProvider, sessionProvider);
  }

  public static EmployeePenaltyRewardViewModel newInstance(EmployeePenaltyRewardRepository repo,
      SessionManager session) {
    return new EmployeePenaltyRewardViewModel(repo, session);
  }
}

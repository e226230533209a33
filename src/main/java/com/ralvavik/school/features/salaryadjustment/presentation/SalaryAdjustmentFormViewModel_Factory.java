/*
 * Builds SalaryAdjustmentFormViewModel instances from two stored providers, one for the salary
 * adjustment repository and one for the session manager. get() resolves both providers in that
 * order and passes the values to newInstance, which calls the view model constructor. create()
 * only captures the providers, so nothing is resolved until get() runs.
 */
package com.ralvavik.school.features.salaryadjustment.presentation;

import com.ralvavik.school.features.salaryadjustment.data.repository.SalaryAdjustmentRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalaryAdjustmentFormViewModel_Factory implements Factory<SalaryAdjustmentFormViewModel> {
  private final Provider<SalaryAdjustmentRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public SalaryAdjustmentFormViewModel_Factory(
      Provider<SalaryAdjustmentRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SalaryAdjustmentFormViewModel get() {
    // Each call asks the providers again, so every get() yields a new view model, even when the
    // providers return shared dependencies.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static SalaryAdjustmentFormViewModel_Factory create(
      Provider<SalaryAdjustmentRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new SalaryAdjustmentFormViewModel_Factory(repoProvider, sessionProvider);
  }

  public static SalaryAdjustmentFormViewModel newInstance(SalaryAdjustmentRepository repo,
      SessionManager session) {
    return new SalaryAdjustmentFormViewModel(repo, session);
  }
}

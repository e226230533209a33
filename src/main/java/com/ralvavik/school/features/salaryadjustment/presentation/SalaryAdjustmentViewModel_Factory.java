/*
 * Builds SalaryAdjustmentViewModel instances from three stored providers: the salary adjustment
 * repository, the session manager and the permissions store. get() resolves the providers in that
 * order and passes the values to newInstance, which forwards them unchanged to the view model
 * constructor. create() only captures the providers, so none is resolved before get() is called.
 */
package com.ralvavik.school.features.salaryadjustment.presentation;

import com.ralvavik.school.features.permissions.PermissionsStore;
import com.ralvavik.school.features.salaryadjustment.data.repository.SalaryAdjustmentRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalaryAdjustmentViewModel_Factory implements Factory<SalaryAdjustmentViewModel> {
  private final Provider<SalaryAdjustmentRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<PermissionsStore> permissionsProvider;

  public SalaryAdjustmentViewModel_Factory(Provider<SalaryAdjustmentRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<PermissionsStore> permissionsProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.permissionsProvider = permissionsProvider;
  }

  @Override
  public SalaryAdjustmentViewModel get() {
    // The argument order here must match newInstance's parameters: repository, session, then
    // permissions.
    return newInstance(repoProvider.get(), sessionProvider.get(), permissionsProvider.get());
  }

  public static SalaryAdjustmentViewModel_Factory create(
      Provider<SalaryAdjustmentRepository> repoProvider, Provider<SessionManager> sessionProvider,
      Provider<PermissionsStore> permissionsProvider) {
    return new SalaryAdjustmentViewModel_Factory(repoProvider, sessionProvider, permissionsProvider);
  }

  /**
   * Callers that already hold the three dependencies can use this to build the view model
   * directly, without any providers.
   */
  public static SalaryAdjustmentViewModel newInstance(SalaryAdjustmentRepository repo,
      SessionManager session, PermissionsStore permissions) {
    return new SalaryAdjustmentViewModel(repo, session, permissions);
  }
}

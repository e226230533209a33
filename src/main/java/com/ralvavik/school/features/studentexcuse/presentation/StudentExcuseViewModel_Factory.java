/*
 * Builds StudentExcuseViewModel from three providers: StudentExcuseRepository, SessionManager and
 * PermissionsStore. get() resolves all three and passes them to newInstance, which calls the
 * constructor. create() is the static way to wire the factory.
 */
package com.ralvavik.school.features.studentexcuse.presentation;

import com.ralvavik.school.features.permissions.PermissionsStore;
import com.ralvavik.school.features.studentexcuse.data.repository.StudentExcuseRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentExcuseViewModel_Factory implements Factory<StudentExcuseViewModel> {
  private final Provider<StudentExcuseRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  /**
   * Supplies the PermissionsStore, which is the third constructor argument. The repository and
   * session come before it.
   */
  private final Provider<PermissionsStore> permissionsProvider;

  public StudentExcuseViewModel_Factory(Provider<StudentExcuseRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<PermissionsStore> permissionsProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.permissionsProvider = permissionsProvider;
  }

  @Override
  public StudentExcuseViewModel get() {
    // The providers are queried in the order repository, session, permissions. Each call
    // constructs a new view model, because this factory holds no instance.
    return newInstance(repoProvider.get(), sessionProvider.get(), permissionsProvider.get());
  }

  public static StudentExcuseViewModel_Factory create(
      Provider<StudentExcuseRepository> repoProvider, Provider<SessionManager> sessionProvider,
      Provider<PermissionsStore> permissionsProvider) {
    return new StudentExcuseViewModel_Factory(repoProvider, sessionProvider, permissionsProvider);
  }

  /**
   * Arguments must stay in constructor order: repository, session, permissions. If the view
   * model's constructor changes, this call and create() must change with it.
   */
  public static StudentExcuseViewModel newInstance(StudentExcuseRepository repo,
      SessionManager session, PermissionsStore permissions) {
    return new StudentExcuseViewModel(repo, session, permissions);
  }
}

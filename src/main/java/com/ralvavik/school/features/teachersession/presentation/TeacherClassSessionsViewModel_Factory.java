/*
 * Creates TeacherClassSessionsViewModel objects from two injected inputs: a
 * TeacherClassSessionRepository and a SavedStateHandle. get() resolves both providers at call time
 * and passes them to newInstance, which calls the constructor. create() stores the providers
 * without resolving either.
 */
package com.ralvavik.school.features.teachersession.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.ralvavik.school.features.teachersession.data.repository.TeacherClassSessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherClassSessionsViewModel_Factory implements Factory<TeacherClassSessionsViewModel> {
  private final Provider<TeacherClassSessionRepository> repoProvider;

  /**
   * This provider supplies the SavedStateHandle that is handed to each new view model, next to the
   * repository.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public TeacherClassSessionsViewModel_Factory(Provider<TeacherClassSessionRepository> repoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repoProvider = repoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TeacherClassSessionsViewModel get() {
    // The repository is resolved before the handle, and the two are passed in the same order as
    // the constructor's parameters; newInstance's parameter order must stay in step with that
    // constructor.
    return newInstance(repoProvider.get(), savedStateHandleProvider.get());
  }

  public static TeacherClassSessionsViewModel_Factory create(
      Provider<TeacherClassSessionRepository> repoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TeacherClassSessionsViewModel_Factory(repoProvider, savedStateHandleProvider);
  }

  public static TeacherClassSessionsViewModel newInstance(TeacherClassSessionRepository repo,
      SavedStateHandle savedStateHandle) {
    // This is a plain constructor call, so callers that already hold both objects can build the
    // view model without any providers.
    return new TeacherClassSessionsViewModel(repo, savedStateHandle);
  }
}

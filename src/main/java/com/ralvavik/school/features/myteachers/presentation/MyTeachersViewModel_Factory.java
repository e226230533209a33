/*
 * Builds MyTeachersViewModel from three dependencies. get() resolves a repository, a
 * SessionManager and RealtimeEvents from their providers, in that order, and newInstance passes
 * them to the view model constructor in the same order. create() wraps the three providers, and
 * newInstance builds directly from values the caller already holds.
 */
package com.ralvavik.school.features.myteachers.presentation;

import com.ralvavik.school.core.realtime.RealtimeEvents;
import com.ralvavik.school.features.myteachers.data.repository.MyTeachersRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyTeachersViewModel_Factory implements Factory<MyTeachersViewModel> {
  private final Provider<MyTeachersRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<RealtimeEvents> realtimeEventsProvider;

  public MyTeachersViewModel_Factory(Provider<MyTeachersRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<RealtimeEvents> realtimeEventsProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.realtimeEventsProvider = realtimeEventsProvider;
  }

  @Override
  public MyTeachersViewModel get() {
    // Every call resolves all three providers and makes a new view model, because the factory
    // keeps nothing between calls.
    return newInstance(repoProvider.get(), sessionProvider.get(), realtimeEventsProvider.get());
  }

  public static MyTeachersViewModel_Factory create(Provider<MyTeachersRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<RealtimeEvents> realtimeEventsProvider) {
    return new MyTeachersViewModel_Factory(repoProvider, sessionProvider, realtimeEventsProvider);
  }

  /**
   * Argument order must match the MyTeachersViewModel constructor: repository, then session, then
   * realtime events.
   */
  public static MyTeachersViewModel newInstance(MyTeachersRepository repo,
      SessionManager session, RealtimeEvents realtimeEvents) {
    return new MyTeachersViewModel(repo, session, realtimeEvents);
  }
}

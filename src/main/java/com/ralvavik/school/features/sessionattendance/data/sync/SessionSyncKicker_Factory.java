/*
 * Supplies SessionSyncKicker objects from four providers: the connectivity observer, the app
 * foreground state, the pending-session DAO and the sync scheduler. get() resolves each provider
 * once per call and passes the values to newInstance, which runs the kicker constructor, so every
 * get() yields a new kicker.
 */
package com.ralvavik.school.features.sessionattendance.data.sync;

import com.ralvavik.school.core.realtime.AppForeground;
import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionDao;
import com.ralvavik.school.network.ConnectivityObserver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionSyncKicker_Factory implements Factory<SessionSyncKicker> {
  /**
   * Dependencies stay behind providers until get() is called, so creating the factory triggers no
   * resolution.
   */
  private final Provider<ConnectivityObserver> connectivityProvider;

  private final Provider<AppForeground> appForegroundProvider;

  private final Provider<PendingSessionDao> pendingDaoProvider;

  private final Provider<SyncScheduler> schedulerProvider;

  public SessionSyncKicker_Factory(Provider<ConnectivityObserver> connectivityProvider,
      Provider<AppForeground> appForegroundProvider, Provider<PendingSessionDao> pendingDaoProvider,
      Provider<SyncScheduler> schedulerProvider) {
    this.connectivityProvider = connectivityProvider;
    this.appForegroundProvider = appForegroundProvider;
    this.pendingDaoProvider = pendingDaoProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SessionSyncKicker get() {
    // Order must match the constructor: connectivity, foreground, pending DAO, scheduler.
    return newInstance(connectivityProvider.get(), appForegroundProvider.get(), pendingDaoProvider.get(), schedulerProvider.get());
  }

  public static SessionSyncKicker_Factory create(
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<AppForeground> appForegroundProvider, Provider<PendingSessionDao> pendingDaoProvider,
      Provider<SyncScheduler> schedulerProvider) {
    return new SessionSyncKicker_Factory(connectivityProvider, appForegroundProvider, pendingDaoProvider, schedulerProvider);
  }

  /**
   * Builds a kicker directly from already-resolved dependencies without touching any provider.
   */
  public static SessionSyncKicker newInstance(ConnectivityObserver connectivity,
      AppForeground appForeground, PendingSessionDao pendingDao, SyncScheduler scheduler) {
    return new SessionSyncKicker(connectivity, appForeground, pendingDao, scheduler);
  }
}

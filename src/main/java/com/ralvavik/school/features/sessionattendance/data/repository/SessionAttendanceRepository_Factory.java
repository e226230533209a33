/*
 * Supplies SessionAttendanceRepository objects to the dependency graph from six providers: the
 * remote API, three local DAOs, the sync scheduler and the session uploader. get() asks each
 * provider for one value, in constructor order, and hands the values to newInstance, which calls
 * the repository constructor. The only state is the six final provider references, set once at
 * construction. Each get() call queries every provider again and builds a new repository, so any
 * sharing of the parts comes from how the providers themselves behave.
 */
package com.ralvavik.school.features.sessionattendance.data.repository;

import com.ralvavik.school.features.sessionattendance.data.local.CachedAssignmentDao;
import com.ralvavik.school.features.sessionattendance.data.local.CachedStudentDao;
import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionDao;
import com.ralvavik.school.features.sessionattendance.data.remote.SessionAttendanceApi;
import com.ralvavik.school.features.sessionattendance.data.sync.SessionUploader;
import com.ralvavik.school.features.sessionattendance.data.sync.SyncScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionAttendanceRepository_Factory implements Factory<SessionAttendanceRepository> {
  /**
   * Providers are held instead of instances, so dependencies are resolved only when get() runs,
   * not when the factory is built.
   */
  private final Provider<SessionAttendanceApi> apiProvider;

  private final Provider<PendingSessionDao> pendingDaoProvider;

  private final Provider<CachedAssignmentDao> cachedAssignmentDaoProvider;

  private final Provider<CachedStudentDao> cachedStudentDaoProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<SessionUploader> uploaderProvider;

  public SessionAttendanceRepository_Factory(Provider<SessionAttendanceApi> apiProvider,
      Provider<PendingSessionDao> pendingDaoProvider,
      Provider<CachedAssignmentDao> cachedAssignmentDaoProvider,
      Provider<CachedStudentDao> cachedStudentDaoProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<SessionUploader> uploaderProvider) {
    this.apiProvider = apiProvider;
    this.pendingDaoProvider = pendingDaoProvider;
    this.cachedAssignmentDaoProvider = cachedAssignmentDaoProvider;
    this.cachedStudentDaoProvider = cachedStudentDaoProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.uploaderProvider = uploaderProvider;
  }

  @Override
  public SessionAttendanceRepository get() {
    // Argument order must match the repository constructor: api, pending DAO, cached assignment
    // DAO, cached student DAO, scheduler, uploader.
    return newInstance(apiProvider.get(), pendingDaoProvider.get(), cachedAssignmentDaoProvider.get(), cachedStudentDaoProvider.get(), syncSchedulerProvider.get(), uploaderProvider.get());
  }

  /**
   * Static entry point for wiring; it only stores the providers and resolves nothing yet.
   */
  public static SessionAttendanceRepository_Factory create(
      Provider<SessionAttendanceApi> apiProvider, Provider<PendingSessionDao> pendingDaoProvider,
      Provider<CachedAssignmentDao> cachedAssignmentDaoProvider,
      Provider<CachedStudentDao> cachedStudentDaoProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<SessionUploader> uploaderProvider) {
    return new SessionAttendanceRepository_Factory(apiProvider, pendingDaoProvider, cachedAssignmentDaoProvider, cachedStudentDaoProvider, syncSchedulerProvider, uploaderProvider);
  }

  /**
   * Direct construction path for callers that already hold all six dependencies, bypassing the
   * providers.
   */
  public static SessionAttendanceRepository newInstance(SessionAttendanceApi api,
      PendingSessionDao pendingDao, CachedAssignmentDao cachedAssignmentDao,
      CachedStudentDao cachedStudentDao, SyncScheduler syncScheduler, SessionUploader uploader) {
    return new SessionAttendanceRepository(api, pendingDao, cachedAssignmentDao, cachedStudentDao, syncScheduler, uploader);
  }
}

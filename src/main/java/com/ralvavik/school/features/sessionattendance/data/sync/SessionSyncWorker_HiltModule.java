package com.ralvavik.school.features.sessionattendance.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Registers the worker's assisted factory by class name so WorkManager can
 * construct it.
 */
@dagger.Module
public interface SessionSyncWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name. Moving or renaming the class
   * without updating it breaks the lookup.
   */
  @Binds
  @IntoMap
  @StringKey("com.ralvavik.school.features.sessionattendance.data.sync.SessionSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SessionSyncWorker_AssistedFactory factory);
}

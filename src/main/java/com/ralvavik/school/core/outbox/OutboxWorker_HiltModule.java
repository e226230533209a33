/*
 * Registers OutboxWorker's assisted factory under the worker's class name, so Hilt's worker
 * factory can find it.
 */
package com.ralvavik.school.core.outbox;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface OutboxWorker_HiltModule {
  /**
   * This string must match OutboxWorker's fully qualified class name exactly. If it does not, no
   * factory is found for that worker.
   */
  @Binds
  @IntoMap
  @StringKey("com.ralvavik.school.core.outbox.OutboxWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(OutboxWorker_AssistedFactory factory);
}

/*
 * Gives WorkManager a typed factory that builds an OutboxWorker from a context and worker
 * parameters.
 */
package com.ralvavik.school.core.outbox;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface OutboxWorker_AssistedFactory extends WorkerAssistedFactory<OutboxWorker> {
}

/*
 * Gives WorkManager a typed factory that builds a ChatSyncWorker from a context and worker
 * parameters.
 */
package com.ralvavik.school.core.notifications;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ChatSyncWorker_AssistedFactory extends WorkerAssistedFactory<ChatSyncWorker> {
}

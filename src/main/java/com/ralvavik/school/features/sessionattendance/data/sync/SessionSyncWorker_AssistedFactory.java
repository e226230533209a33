/*
 * Declares the assisted factory type through which the worker infrastructure creates
 * SessionSyncWorker instances.
 */
package com.ralvavik.school.features.sessionattendance.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SessionSyncWorker_AssistedFactory extends WorkerAssistedFactory<SessionSyncWorker> {
}

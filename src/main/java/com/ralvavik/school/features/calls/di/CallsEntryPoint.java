/*
 * Declares a Hilt entry point on the singleton component. Code that cannot use constructor
 * injection can use it to fetch four objects from the application graph: the calls repository, the
 * call manager, the session manager and the direct message repository.
 */
package com.ralvavik.school.features.calls.di;

import com.ralvavik.school.features.calls.call.CallManager;
import com.ralvavik.school.features.calls.data.CallsRepository;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.session.SessionManager;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@EntryPoint
@InstallIn(SingletonComponent.class)
public interface CallsEntryPoint {
  CallsRepository callsRepository();

  CallManager callManager();

  SessionManager sessionManager();

  DirectMessageRepository directMessageRepository();
}

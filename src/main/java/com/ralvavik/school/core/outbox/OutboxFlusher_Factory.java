/*
 * Builds OutboxFlusher objects from nine dependencies that providers supply. These are the
 * context, an OkHttp client, the connectivity observer, the session, the four chat repositories
 * and the foreground tracker. get() fetches a value from each provider and passes them to
 * newInstance, which calls the constructor. create is a static shortcut for the constructor, and
 * newInstance lets callers that already hold the values skip the providers.
 */
package com.ralvavik.school.core.outbox;

import android.content.Context;

import com.ralvavik.school.core.realtime.AppForeground;
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository;
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.features.support.data.repository.SupportRepository;
import com.ralvavik.school.network.ConnectivityObserver;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The nine provider fields are kept in constructor-parameter order. The same order is repeated in
 * get(), create and newInstance.
 */
public final class OutboxFlusher_Factory implements Factory<OutboxFlusher> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> httpProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<DirectMessageRepository> dmRepoProvider;

  private final Provider<ChatGroupRepository> groupRepoProvider;

  private final Provider<ClassChatRepository> classRepoProvider;

  private final Provider<SupportRepository> supportRepoProvider;

  private final Provider<AppForeground> appForegroundProvider;

  /**
   * Only stores the providers. No dependency is fetched until get() is called.
   */
  public OutboxFlusher_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> httpProvider, Provider<ConnectivityObserver> connectivityProvider,
      Provider<SessionManager> sessionProvider, Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ClassChatRepository> classRepoProvider,
      Provider<SupportRepository> supportRepoProvider,
      Provider<AppForeground> appForegroundProvider) {
    this.contextProvider = contextProvider;
    this.httpProvider = httpProvider;
    this.connectivityProvider = connectivityProvider;
    this.sessionProvider = sessionProvider;
    this.dmRepoProvider = dmRepoProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.classRepoProvider = classRepoProvider;
    this.supportRepoProvider = supportRepoProvider;
    this.appForegroundProvider = appForegroundProvider;
  }

  /**
   * Fetches a value from every provider on each call and builds a new OutboxFlusher. Whether those
   * values are shared between calls depends on how each binding is scoped, not on this method.
   */
  @Override
  public OutboxFlusher get() {
    return newInstance(contextProvider.get(), httpProvider.get(), connectivityProvider.get(), sessionProvider.get(), dmRepoProvider.get(), groupRepoProvider.get(), classRepoProvider.get(), supportRepoProvider.get(), appForegroundProvider.get());
  }

  /**
   * Takes the same nine providers in the same order as the constructor. Four of them are
   * repository providers of different types, so a type mismatch would fail to compile, but the
   * order is still kept as it stands.
   */
  public static OutboxFlusher_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> httpProvider, Provider<ConnectivityObserver> connectivityProvider,
      Provider<SessionManager> sessionProvider, Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ClassChatRepository> classRepoProvider,
      Provider<SupportRepository> supportRepoProvider,
      Provider<AppForeground> appForegroundProvider) {
    return new OutboxFlusher_Factory(contextProvider, httpProvider, connectivityProvider, sessionProvider, dmRepoProvider, groupRepoProvider, classRepoProvider, supportRepoProvider, appForegroundProvider);
  }

  /**
   * Passes the arguments to the OutboxFlusher constructor in the same order: context, HTTP client,
   * connectivity, session, the four repositories, then the foreground tracker.
   */
  public static OutboxFlusher newInstance(Context context, OkHttpClient http,
      ConnectivityObserver connectivity, SessionManager session, DirectMessageRepository dmRepo,
      ChatGroupRepository groupRepo, ClassChatRepository classRepo,
      SupportRepository supportRepo, AppForeground appForeground) {
    return new OutboxFlusher(context, http, connectivity, session, dmRepo, groupRepo, classRepo, supportRepo, appForeground);
  }
}

/*
 * Builds ChatSyncWorker objects by joining two runtime values from WorkManager, the application
 * context and the worker parameters, with eight dependencies fetched from providers. The assisted
 * factory implementation calls get(), which reads every provider once and passes everything on to
 * newInstance, and newInstance calls the worker constructor. Because the worker needs per-run
 * parameters, this class does not implement Factory and has no no-argument get().
 */
package com.ralvavik.school.core.notifications;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.ralvavik.school.core.realtime.RealtimeManager;
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository;
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao;
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.features.support.data.repository.SupportRepository;
import com.ralvavik.school.session.SessionManager;

import javax.inject.Provider;

/**
 * The eight providers are stored in the same order as the worker constructor takes the values they
 * supply.
 */
public final class ChatSyncWorker_Factory {
  private final Provider<SessionManager> sessionProvider;

  private final Provider<DirectMessageRepository> dmRepoProvider;

  private final Provider<ChatGroupRepository> groupRepoProvider;

  private final Provider<ClassChatRepository> classRepoProvider;

  private final Provider<SupportRepository> supportRepoProvider;

  private final Provider<ClassChatMessageDao> classDaoProvider;

  private final Provider<ChatNotifications> chatNotificationsProvider;

  private final Provider<RealtimeManager> realtimeProvider;

  public ChatSyncWorker_Factory(Provider<SessionManager> sessionProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ClassChatRepository> classRepoProvider,
      Provider<SupportRepository> supportRepoProvider,
      Provider<ClassChatMessageDao> classDaoProvider,
      Provider<ChatNotifications> chatNotificationsProvider,
      Provider<RealtimeManager> realtimeProvider) {
    this.sessionProvider = sessionProvider;
    this.dmRepoProvider = dmRepoProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.classRepoProvider = classRepoProvider;
    this.supportRepoProvider = supportRepoProvider;
    this.classDaoProvider = classDaoProvider;
    this.chatNotificationsProvider = chatNotificationsProvider;
    this.realtimeProvider = realtimeProvider;
  }

  /**
   * Fetches a value from every provider on each call, so each worker is built with whatever the
   * bindings return at that moment. The two runtime arguments are passed through unchanged, first
   * in line.
   */
  public ChatSyncWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, sessionProvider.get(), dmRepoProvider.get(), groupRepoProvider.get(), classRepoProvider.get(), supportRepoProvider.get(), classDaoProvider.get(), chatNotificationsProvider.get(), realtimeProvider.get());
  }

  /**
   * The argument order must match the constructor exactly. Several parameters are repositories,
   * and a swap between two of the same type would still compile.
   */
  public static ChatSyncWorker_Factory create(Provider<SessionManager> sessionProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ClassChatRepository> classRepoProvider,
      Provider<SupportRepository> supportRepoProvider,
      Provider<ClassChatMessageDao> classDaoProvider,
      Provider<ChatNotifications> chatNotificationsProvider,
      Provider<RealtimeManager> realtimeProvider) {
    return new ChatSyncWorker_Factory(sessionProvider, dmRepoProvider, groupRepoProvider, classRepoProvider, supportRepoProvider, classDaoProvider, chatNotificationsProvider, realtimeProvider);
  }

  /**
   * Passes all ten arguments straight to the ChatSyncWorker constructor in this order: context and
   * parameters first, then session, the four chat repositories, the class chat DAO, notifications
   * and the realtime manager.
   */
  public static ChatSyncWorker newInstance(Context appContext, WorkerParameters params,
      SessionManager session, DirectMessageRepository dmRepo, ChatGroupRepository groupRepo,
      ClassChatRepository classRepo, SupportRepository supportRepo,
      ClassChatMessageDao classDao, ChatNotifications chatNotifications,
      RealtimeManager realtime) {
    return new ChatSyncWorker(appContext, params, session, dmRepo, groupRepo, classRepo, supportRepo, classDao, chatNotifications, realtime);
  }
}

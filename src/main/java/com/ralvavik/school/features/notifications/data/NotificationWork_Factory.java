/*
 * Assembles NotificationWork from seven dependencies: an Android Context, the session, the
 * realtime manager, chat notifications, and the direct message, chat group and support
 * repositories. get() resolves every provider in that order, and newInstance passes the results by
 * position to the NotificationWork constructor. create() wraps the seven providers, and
 * newInstance is the path for callers that already hold ready values.
 */
package com.ralvavik.school.features.notifications.data;

import android.content.Context;

import com.ralvavik.school.core.notifications.ChatNotifications;
import com.ralvavik.school.core.realtime.RealtimeManager;
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.features.support.data.repository.SupportRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationWork_Factory implements Factory<NotificationWork> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<RealtimeManager> realtimeProvider;

  private final Provider<ChatNotifications> chatNotificationsProvider;

  private final Provider<DirectMessageRepository> dmRepoProvider;

  private final Provider<ChatGroupRepository> groupRepoProvider;

  private final Provider<SupportRepository> supportRepoProvider;

  /**
   * Each field holds a provider rather than a value, so no dependency is resolved until get()
   * runs.
   */
  public NotificationWork_Factory(Provider<Context> contextProvider,
      Provider<SessionManager> sessionProvider, Provider<RealtimeManager> realtimeProvider,
      Provider<ChatNotifications> chatNotificationsProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<SupportRepository> supportRepoProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.realtimeProvider = realtimeProvider;
    this.chatNotificationsProvider = chatNotificationsProvider;
    this.dmRepoProvider = dmRepoProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.supportRepoProvider = supportRepoProvider;
  }

  @Override
  public NotificationWork get() {
    // All seven providers are resolved on each call, so one get() may build every dependency that
    // is not scoped. The factory itself caches nothing.
    return newInstance(contextProvider.get(), sessionProvider.get(), realtimeProvider.get(), chatNotificationsProvider.get(), dmRepoProvider.get(), groupRepoProvider.get(), supportRepoProvider.get());
  }

  public static NotificationWork_Factory create(Provider<Context> contextProvider,
      Provider<SessionManager> sessionProvider, Provider<RealtimeManager> realtimeProvider,
      Provider<ChatNotifications> chatNotificationsProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<SupportRepository> supportRepoProvider) {
    return new NotificationWork_Factory(contextProvider, sessionProvider, realtimeProvider, chatNotificationsProvider, dmRepoProvider, groupRepoProvider, supportRepoProvider);
  }

  /**
   * Parameter order is fixed by the constructor: context, session, realtime, chat notifications,
   * direct message, chat group, then support. All seven types differ, so swapping two arguments
   * fails to compile. Keep the positions aligned with the constructor when adding a dependency.
   */
  public static NotificationWork newInstance(Context context, SessionManager session,
      RealtimeManager realtime, ChatNotifications chatNotifications,
      DirectMessageRepository dmRepo, ChatGroupRepository groupRepo,
      SupportRepository supportRepo) {
    return new NotificationWork(context, session, realtime, chatNotifications, dmRepo, groupRepo, supportRepo);
  }
}

/*
 * Fills the injectable fields of an FcmService. injectMembers resolves five providers (registrar,
 * realtime manager, chat notifications, notification work and session) and assigns each result to
 * the matching field through a static setter. The setters write the fields directly, so the fields
 * must be accessible from this package, and they are only populated once injectMembers has run.
 */
package com.ralvavik.school.features.notifications.data;

import com.ralvavik.school.core.notifications.ChatNotifications;
import com.ralvavik.school.core.realtime.RealtimeManager;
import com.ralvavik.school.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FcmService_MembersInjector implements MembersInjector<FcmService> {
  private final Provider<PushRegistrar> registrarProvider;

  private final Provider<RealtimeManager> realtimeProvider;

  private final Provider<ChatNotifications> chatNotificationsProvider;

  private final Provider<NotificationWork> workProvider;

  private final Provider<SessionManager> sessionProvider;

  public FcmService_MembersInjector(Provider<PushRegistrar> registrarProvider,
      Provider<RealtimeManager> realtimeProvider,
      Provider<ChatNotifications> chatNotificationsProvider, Provider<NotificationWork> workProvider,
      Provider<SessionManager> sessionProvider) {
    this.registrarProvider = registrarProvider;
    this.realtimeProvider = realtimeProvider;
    this.chatNotificationsProvider = chatNotificationsProvider;
    this.workProvider = workProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * create() returns the MembersInjector interface type, so callers depend only on injectMembers.
   */
  public static MembersInjector<FcmService> create(Provider<PushRegistrar> registrarProvider,
      Provider<RealtimeManager> realtimeProvider,
      Provider<ChatNotifications> chatNotificationsProvider, Provider<NotificationWork> workProvider,
      Provider<SessionManager> sessionProvider) {
    return new FcmService_MembersInjector(registrarProvider, realtimeProvider, chatNotificationsProvider, workProvider, sessionProvider);
  }

  /**
   * Each provider is asked once per call, in the order of the statements below. Injecting the same
   * service twice overwrites every field with newly resolved values.
   */
  @Override
  public void injectMembers(FcmService instance) {
    injectRegistrar(instance, registrarProvider.get());
    injectRealtime(instance, realtimeProvider.get());
    injectChatNotifications(instance, chatNotificationsProvider.get());
    injectWork(instance, workProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  /**
   * Static setters let a caller assign one field on its own without building the whole injector.
   */
  public static void injectRegistrar(FcmService instance, PushRegistrar registrar) {
    instance.registrar = registrar;
  }

  public static void injectRealtime(FcmService instance, RealtimeManager realtime) {
    instance.realtime = realtime;
  }

  public static void injectChatNotifications(FcmService instance,
      ChatNotifications chatNotifications) {
    instance.chatNotifications = chatNotifications;
  }

  public static void injectWork(FcmService instance, NotificationWork work) {
    instance.work = work;
  }

  public static void injectSession(FcmService instance, SessionManager session) {
    instance.session = session;
  }
}

/*
 * Assembles a RealtimeManager from twenty providers. They cover the app context, the session, chat
 * notifications, the notification repository, connectivity, the AppForeground and RealtimeEvents
 * objects, JSON and Retrofit setup, four message DAOs with their matching repositories, and the
 * presence, reactions and chat-settings repositories. The constructor and create() only store the
 * providers. get() resolves them and hands them to newInstance(), which calls the RealtimeManager
 * constructor in the same argument order. The NotificationRepository provider is passed on
 * unresolved, so RealtimeManager receives the Provider itself and decides when to obtain the
 * repository.
 */
package com.ralvavik.school.core.realtime;

import android.content.Context;

import com.ralvavik.school.core.chat.ChatSettingsRepository;
import com.ralvavik.school.core.notifications.ChatNotifications;
import com.ralvavik.school.core.presence.PresenceRepository;
import com.ralvavik.school.core.reactions.ReactionsRepository;
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageDao;
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository;
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao;
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository;
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.features.notifications.data.NotificationRepository;
import com.ralvavik.school.features.support.data.local.SupportMessageDao;
import com.ralvavik.school.features.support.data.repository.SupportRepository;
import com.ralvavik.school.network.ConnectivityObserver;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import retrofit2.Retrofit;

public final class RealtimeManager_Factory implements Factory<RealtimeManager> {
  /**
   * Each provider field is final, set once by the constructor, and read only inside get().
   */
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<ChatNotifications> chatNotificationsProvider;

  /**
   * Unlike every other field, the factory never calls get() on this provider. get() passes the
   * provider object itself through to RealtimeManager.
   */
  private final Provider<NotificationRepository> notificationsProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  private final Provider<AppForeground> foregroundProvider;

  private final Provider<RealtimeEvents> eventsProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * The four DAO providers line up by feature with the four repository providers below: direct
   * messages, chat groups, class chat and support.
   */
  private final Provider<DirectMessageDao> dmDaoProvider;

  private final Provider<ChatGroupMessageDao> groupDaoProvider;

  private final Provider<ClassChatMessageDao> classDaoProvider;

  private final Provider<SupportMessageDao> supportDaoProvider;

  private final Provider<DirectMessageRepository> dmRepoProvider;

  private final Provider<ChatGroupRepository> groupRepoProvider;

  private final Provider<ClassChatRepository> classRepoProvider;

  private final Provider<SupportRepository> supportRepoProvider;

  private final Provider<PresenceRepository> presenceRepositoryProvider;

  private final Provider<ReactionsRepository> reactionsRepositoryProvider;

  private final Provider<ChatSettingsRepository> chatSettingsRepositoryProvider;

  /**
   * Each parameter here, in create() and in newInstance() has a distinct type. Putting two
   * dependencies in the wrong order therefore fails to compile instead of quietly swapping them.
   */
  public RealtimeManager_Factory(Provider<Context> contextProvider,
      Provider<SessionManager> sessionProvider,
      Provider<ChatNotifications> chatNotificationsProvider,
      Provider<NotificationRepository> notificationsProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<AppForeground> foregroundProvider, Provider<RealtimeEvents> eventsProvider,
      Provider<Json> jsonProvider, Provider<Retrofit> retrofitProvider,
      Provider<DirectMessageDao> dmDaoProvider, Provider<ChatGroupMessageDao> groupDaoProvider,
      Provider<ClassChatMessageDao> classDaoProvider,
      Provider<SupportMessageDao> supportDaoProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ClassChatRepository> classRepoProvider,
      Provider<SupportRepository> supportRepoProvider,
      Provider<PresenceRepository> presenceRepositoryProvider,
      Provider<ReactionsRepository> reactionsRepositoryProvider,
      Provider<ChatSettingsRepository> chatSettingsRepositoryProvider) {
    // Only stores references, so constructing the factory creates none of the twenty dependencies.
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.chatNotificationsProvider = chatNotificationsProvider;
    this.notificationsProvider = notificationsProvider;
    this.connectivityProvider = connectivityProvider;
    this.foregroundProvider = foregroundProvider;
    this.eventsProvider = eventsProvider;
    this.jsonProvider = jsonProvider;
    this.retrofitProvider = retrofitProvider;
    this.dmDaoProvider = dmDaoProvider;
    this.groupDaoProvider = groupDaoProvider;
    this.classDaoProvider = classDaoProvider;
    this.supportDaoProvider = supportDaoProvider;
    this.dmRepoProvider = dmRepoProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.classRepoProvider = classRepoProvider;
    this.supportRepoProvider = supportRepoProvider;
    this.presenceRepositoryProvider = presenceRepositoryProvider;
    this.reactionsRepositoryProvider = reactionsRepositoryProvider;
    this.chatSettingsRepositoryProvider = chatSettingsRepositoryProvider;
  }

  @Override
  public RealtimeManager get() {
    // Resolves nineteen of the twenty providers, in declaration order, on every call. For example,
    // two calls to get() call sessionProvider.get() twice, so whether both managers share one
    // SessionManager depends on that binding's scope. notificationsProvider is passed as is, which
    // matches newInstance's Provider<NotificationRepository> parameter. Any exception thrown by a
    // provider stops construction before RealtimeManager is built.
    return newInstance(contextProvider.get(), sessionProvider.get(), chatNotificationsProvider.get(), notificationsProvider, connectivityProvider.get(), foregroundProvider.get(), eventsProvider.get(), jsonProvider.get(), retrofitProvider.get(), dmDaoProvider.get(), groupDaoProvider.get(), classDaoProvider.get(), supportDaoProvider.get(), dmRepoProvider.get(), groupRepoProvider.get(), classRepoProvider.get(), supportRepoProvider.get(), presenceRepositoryProvider.get(), reactionsRepositoryProvider.get(), chatSettingsRepositoryProvider.get());
  }

  /**
   * Static counterpart to the constructor. It returns a new factory on every call, unlike the
   * shared instance returned by the no-argument factories in this package.
   */
  public static RealtimeManager_Factory create(Provider<Context> contextProvider,
      Provider<SessionManager> sessionProvider,
      Provider<ChatNotifications> chatNotificationsProvider,
      Provider<NotificationRepository> notificationsProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<AppForeground> foregroundProvider, Provider<RealtimeEvents> eventsProvider,
      Provider<Json> jsonProvider, Provider<Retrofit> retrofitProvider,
      Provider<DirectMessageDao> dmDaoProvider, Provider<ChatGroupMessageDao> groupDaoProvider,
      Provider<ClassChatMessageDao> classDaoProvider,
      Provider<SupportMessageDao> supportDaoProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ClassChatRepository> classRepoProvider,
      Provider<SupportRepository> supportRepoProvider,
      Provider<PresenceRepository> presenceRepositoryProvider,
      Provider<ReactionsRepository> reactionsRepositoryProvider,
      Provider<ChatSettingsRepository> chatSettingsRepositoryProvider) {
    return new RealtimeManager_Factory(contextProvider, sessionProvider, chatNotificationsProvider, notificationsProvider, connectivityProvider, foregroundProvider, eventsProvider, jsonProvider, retrofitProvider, dmDaoProvider, groupDaoProvider, classDaoProvider, supportDaoProvider, dmRepoProvider, groupRepoProvider, classRepoProvider, supportRepoProvider, presenceRepositoryProvider, reactionsRepositoryProvider, chatSettingsRepositoryProvider);
  }

  /**
   * Takes plain objects for every dependency except notifications, which stays a Provider. A
   * direct caller must therefore supply a provider for the notification repository rather than a
   * repository instance.
   */
  public static RealtimeManager newInstance(Context context, SessionManager session,
      ChatNotifications chatNotifications, Provider<NotificationRepository> notifications,
      ConnectivityObserver connectivity, AppForeground foreground, RealtimeEvents events, Json json,
      Retrofit retrofit, DirectMessageDao dmDao, ChatGroupMessageDao groupDao,
      ClassChatMessageDao classDao, SupportMessageDao supportDao,
      DirectMessageRepository dmRepo, ChatGroupRepository groupRepo, ClassChatRepository classRepo,
      SupportRepository supportRepo, PresenceRepository presenceRepository,
      ReactionsRepository reactionsRepository, ChatSettingsRepository chatSettingsRepository) {
    // Forwards all twenty arguments unchanged, in the constructor's parameter order, with no null
    // checks or conversion of its own.
    return new RealtimeManager(context, session, chatNotifications, notifications, connectivity, foreground, events, json, retrofit, dmDao, groupDao, classDao, supportDao, dmRepo, groupRepo, classRepo, supportRepo, presenceRepository, reactionsRepository, chatSettingsRepository);
  }
}

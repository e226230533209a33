/*
 * Builds DeepLinkViewModel objects from six providers: the session manager and the repositories
 * for direct messages, chat groups, class chats, support and notifications. The constructor and
 * create() only store the providers, so nothing is resolved until get() runs. get() then pulls one
 * value from each provider and forwards them to newInstance(), which calls the view model
 * constructor. newInstance() is also a static route for callers that already hold every
 * dependency.
 */
package com.ralvavik.school.core.realtime;

import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository;
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.features.notifications.data.NotificationRepository;
import com.ralvavik.school.features.support.data.repository.SupportRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeepLinkViewModel_Factory implements Factory<DeepLinkViewModel> {
  private final Provider<SessionManager> sessionProvider;

  private final Provider<DirectMessageRepository> dmRepoProvider;

  private final Provider<ChatGroupRepository> groupRepoProvider;

  private final Provider<ClassChatRepository> classRepoProvider;

  private final Provider<SupportRepository> supportRepoProvider;

  private final Provider<NotificationRepository> notificationRepoProvider;

  /**
   * Keeps each provider unresolved, so building the factory creates no repository, and a failure
   * inside a provider only surfaces when get() is called.
   */
  public DeepLinkViewModel_Factory(Provider<SessionManager> sessionProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ClassChatRepository> classRepoProvider,
      Provider<SupportRepository> supportRepoProvider,
      Provider<NotificationRepository> notificationRepoProvider) {
    this.sessionProvider = sessionProvider;
    this.dmRepoProvider = dmRepoProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.classRepoProvider = classRepoProvider;
    this.supportRepoProvider = supportRepoProvider;
    this.notificationRepoProvider = notificationRepoProvider;
  }

  @Override
  public DeepLinkViewModel get() {
    // Every call asks all six providers again, in constructor-argument order. Whether two view
    // models share a repository therefore depends on how that binding is scoped, not on this
    // factory.
    return newInstance(sessionProvider.get(), dmRepoProvider.get(), groupRepoProvider.get(), classRepoProvider.get(), supportRepoProvider.get(), notificationRepoProvider.get());
  }

  public static DeepLinkViewModel_Factory create(Provider<SessionManager> sessionProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ClassChatRepository> classRepoProvider,
      Provider<SupportRepository> supportRepoProvider,
      Provider<NotificationRepository> notificationRepoProvider) {
    return new DeepLinkViewModel_Factory(sessionProvider, dmRepoProvider, groupRepoProvider, classRepoProvider, supportRepoProvider, notificationRepoProvider);
  }

  /**
   * Skips the providers completely and does no null checks or conversion of its own, passing each
   * argument straight to the constructor.
   */
  public static DeepLinkViewModel newInstance(SessionManager session,
      DirectMessageRepository dmRepo, ChatGroupRepository groupRepo, ClassChatRepository classRepo,
      SupportRepository supportRepo, NotificationRepository notificationRepo) {
    return new DeepLinkViewModel(session, dmRepo, groupRepo, classRepo, supportRepo, notificationRepo);
  }
}

/*
 * Fills a ChatActionReceiver's dependency fields after the receiver already exists, rather than
 * passing them to its constructor. The six providers are held from construction, and each
 * injectMembers call asks every provider for a value and hands it to a matching static setter.
 * Each setter writes straight into a field of the receiver. So those fields must stay non-private
 * and non-final, and reachable from this package. Nothing in the receiver is set until
 * injectMembers has run.
 */
package com.ralvavik.school.core.notifications;

import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository;
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.features.support.data.repository.SupportRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider for each field it sets. A value is fetched only when injection happens, not
 * when this injector is built.
 */
public final class ChatActionReceiver_MembersInjector implements MembersInjector<ChatActionReceiver> {
  private final Provider<SessionManager> sessionProvider;

  private final Provider<DirectMessageRepository> dmRepoProvider;

  private final Provider<ChatGroupRepository> groupRepoProvider;

  private final Provider<ClassChatRepository> classRepoProvider;

  private final Provider<SupportRepository> supportRepoProvider;

  private final Provider<ChatNotifications> notificationsProvider;

  public ChatActionReceiver_MembersInjector(Provider<SessionManager> sessionProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ClassChatRepository> classRepoProvider,
      Provider<SupportRepository> supportRepoProvider,
      Provider<ChatNotifications> notificationsProvider) {
    this.sessionProvider = sessionProvider;
    this.dmRepoProvider = dmRepoProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.classRepoProvider = classRepoProvider;
    this.supportRepoProvider = supportRepoProvider;
    this.notificationsProvider = notificationsProvider;
  }

  /**
   * Builds an injector with the same six providers in the same order as the constructor. If
   * arguments are swapped between providers of the same type, the wrong dependency would be wired
   * in silently.
   */
  public static MembersInjector<ChatActionReceiver> create(
      Provider<SessionManager> sessionProvider, Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ClassChatRepository> classRepoProvider,
      Provider<SupportRepository> supportRepoProvider,
      Provider<ChatNotifications> notificationsProvider) {
    return new ChatActionReceiver_MembersInjector(sessionProvider, dmRepoProvider, groupRepoProvider, classRepoProvider, supportRepoProvider, notificationsProvider);
  }

  /**
   * Calls get() once on each provider and assigns the result. The six assignments do not depend on
   * one another, so their order does not matter. If any provider throws, the fields after it are
   * left unset.
   */
  @Override
  public void injectMembers(ChatActionReceiver instance) {
    injectSession(instance, sessionProvider.get());
    injectDmRepo(instance, dmRepoProvider.get());
    injectGroupRepo(instance, groupRepoProvider.get());
    injectClassRepo(instance, classRepoProvider.get());
    injectSupportRepo(instance, supportRepoProvider.get());
    injectNotifications(instance, notificationsProvider.get());
  }

  /**
   * Kept static so that code which already holds a SessionManager can set this one field without
   * building a whole injector.
   */
  public static void injectSession(ChatActionReceiver instance, SessionManager session) {
    instance.session = session;
  }

  public static void injectDmRepo(ChatActionReceiver instance, DirectMessageRepository dmRepo) {
    instance.dmRepo = dmRepo;
  }

  public static void injectGroupRepo(ChatActionReceiver instance, ChatGroupRepository groupRepo) {
    instance.groupRepo = groupRepo;
  }

  public static void injectClassRepo(ChatActionReceiver instance, ClassChatRepository classRepo) {
    instance.classRepo = classRepo;
  }

  public static void injectSupportRepo(ChatActionReceiver instance,
      SupportRepository supportRepo) {
    instance.supportRepo = supportRepo;
  }

  public static void injectNotifications(ChatActionReceiver instance,
      ChatNotifications notifications) {
    instance.notifications = notifications;
  }
}

/*
 * Constructs TabPrefetcher from nine stored providers: an Android Context, the session, five
 * feature repositories, the subjects API and chat notifications. Construction of the factory
 * resolves nothing. Each get() pulls one value from every provider and passes them to newInstance
 * in the exact order of the TabPrefetcher constructor, so each call yields a new prefetcher.
 * create() and the public constructor are interchangeable ways to wrap providers.
 */
package com.ralvavik.school.core.prefetch;

import android.content.Context;

import com.ralvavik.school.core.notifications.ChatNotifications;
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository;
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.features.feed.data.repository.FeedRepository;
import com.ralvavik.school.features.subjects.data.SubjectsApi;
import com.ralvavik.school.features.support.data.repository.SupportRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class TabPrefetcher_Factory implements Factory<TabPrefetcher> {
  // All fields hold providers rather than values, so how long a dependency lives depends on how
  // its provider is scoped and not on this factory.
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<FeedRepository> feedRepoProvider;

  private final Provider<DirectMessageRepository> dmRepoProvider;

  private final Provider<ChatGroupRepository> groupRepoProvider;

  private final Provider<ClassChatRepository> classChatRepoProvider;

  private final Provider<SupportRepository> supportRepoProvider;

  private final Provider<SubjectsApi> subjectsApiProvider;

  private final Provider<ChatNotifications> chatNotificationsProvider;

  // Only stores the providers; resolving them here would fix every dependency when the graph is
  // wired instead of at each get().
  public TabPrefetcher_Factory(Provider<Context> contextProvider,
      Provider<SessionManager> sessionProvider, Provider<FeedRepository> feedRepoProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ClassChatRepository> classChatRepoProvider,
      Provider<SupportRepository> supportRepoProvider, Provider<SubjectsApi> subjectsApiProvider,
      Provider<ChatNotifications> chatNotificationsProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.feedRepoProvider = feedRepoProvider;
    this.dmRepoProvider = dmRepoProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.classChatRepoProvider = classChatRepoProvider;
    this.supportRepoProvider = supportRepoProvider;
    this.subjectsApiProvider = subjectsApiProvider;
    this.chatNotificationsProvider = chatNotificationsProvider;
  }

  @Override
  public TabPrefetcher get() {
    // The providers are resolved left to right in parameter order. If one throws, the later
    // providers are not asked and no TabPrefetcher is built.
    return newInstance(contextProvider.get(), sessionProvider.get(), feedRepoProvider.get(), dmRepoProvider.get(), groupRepoProvider.get(), classChatRepoProvider.get(), supportRepoProvider.get(), subjectsApiProvider.get(), chatNotificationsProvider.get());
  }

  // Static wrapper around the constructor that adds no checks; the argument order matches the
  // constructor one for one.
  public static TabPrefetcher_Factory create(Provider<Context> contextProvider,
      Provider<SessionManager> sessionProvider, Provider<FeedRepository> feedRepoProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ClassChatRepository> classChatRepoProvider,
      Provider<SupportRepository> supportRepoProvider, Provider<SubjectsApi> subjectsApiProvider,
      Provider<ChatNotifications> chatNotificationsProvider) {
    return new TabPrefetcher_Factory(contextProvider, sessionProvider, feedRepoProvider, dmRepoProvider, groupRepoProvider, classChatRepoProvider, supportRepoProvider, subjectsApiProvider, chatNotificationsProvider);
  }

  // Calls the TabPrefetcher constructor directly with resolved objects, skipping the providers
  // entirely; argument order must stay in step with that constructor.
  public static TabPrefetcher newInstance(Context context, SessionManager session,
      FeedRepository feedRepo, DirectMessageRepository dmRepo, ChatGroupRepository groupRepo,
      ClassChatRepository classChatRepo, SupportRepository supportRepo, SubjectsApi subjectsApi,
      ChatNotifications chatNotifications) {
    return new TabPrefetcher(context, session, feedRepo, dmRepo, groupRepo, classChatRepo, supportRepo, subjectsApi, chatNotifications);
  }
}

/*
 * Builds ClassChatSubjectsViewModel from six providers: the class-chat repository, the session
 * manager, realtime events, the mute repository, the chat archive and unread totals. create()
 * wraps the providers, and get() resolves all six on each call. get() forwards them to
 * newInstance(), which invokes the ViewModel constructor. Unlike the room ViewModel's factory, it
 * takes no realtime manager and no context.
 */
package com.ralvavik.school.features.classchat.presentation;

import com.ralvavik.school.core.chat.ChatArchive;
import com.ralvavik.school.core.mute.MuteRepository;
import com.ralvavik.school.core.realtime.RealtimeEvents;
import com.ralvavik.school.core.unread.ChatUnreadTotals;
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassChatSubjectsViewModel_Factory implements Factory<ClassChatSubjectsViewModel> {
  private final Provider<ClassChatRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<RealtimeEvents> realtimeEventsProvider;

  private final Provider<MuteRepository> muteRepoProvider;

  private final Provider<ChatArchive> chatArchiveProvider;

  private final Provider<ChatUnreadTotals> unreadTotalsProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until get().
   */
  public ClassChatSubjectsViewModel_Factory(Provider<ClassChatRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<RealtimeEvents> realtimeEventsProvider,
      Provider<MuteRepository> muteRepoProvider, Provider<ChatArchive> chatArchiveProvider,
      Provider<ChatUnreadTotals> unreadTotalsProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.realtimeEventsProvider = realtimeEventsProvider;
    this.muteRepoProvider = muteRepoProvider;
    this.chatArchiveProvider = chatArchiveProvider;
    this.unreadTotalsProvider = unreadTotalsProvider;
  }

  @Override
  public ClassChatSubjectsViewModel get() {
    // Providers are resolved left to right in constructor order, and each call yields a new
    // ViewModel. A provider that throws aborts the call before the later providers run.
    return newInstance(repoProvider.get(), sessionProvider.get(), realtimeEventsProvider.get(), muteRepoProvider.get(), chatArchiveProvider.get(), unreadTotalsProvider.get());
  }

  /**
   * Same as the constructor; each call makes a separate factory.
   */
  public static ClassChatSubjectsViewModel_Factory create(
      Provider<ClassChatRepository> repoProvider, Provider<SessionManager> sessionProvider,
      Provider<RealtimeEvents> realtimeEventsProvider,
      Provider<MuteRepository> muteRepoProvider, Provider<ChatArchive> chatArchiveProvider,
      Provider<ChatUnreadTotals> unreadTotalsProvider) {
    return new ClassChatSubjectsViewModel_Factory(repoProvider, sessionProvider, realtimeEventsProvider, muteRepoProvider, chatArchiveProvider, unreadTotalsProvider);
  }

  /**
   * Takes resolved instances directly; the argument order must match the ViewModel constructor,
   * and nothing is null-checked.
   */
  public static ClassChatSubjectsViewModel newInstance(ClassChatRepository repo,
      SessionManager session, RealtimeEvents realtimeEvents, MuteRepository muteRepo,
      ChatArchive chatArchive, ChatUnreadTotals unreadTotals) {
    return new ClassChatSubjectsViewModel(repo, session, realtimeEvents, muteRepo, chatArchive, unreadTotals);
  }
}

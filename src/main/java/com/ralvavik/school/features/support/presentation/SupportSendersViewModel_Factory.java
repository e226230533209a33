/*
 * Builds SupportSendersViewModel instances from six providers: support repository, session,
 * realtime events, mute, chat archive and unread totals. The providers are stored at construction.
 * Each get() resolves all six, then newInstance calls the ViewModel constructor with them in
 * parameter order.
 */
package com.ralvavik.school.features.support.presentation;

import com.ralvavik.school.core.chat.ChatArchive;
import com.ralvavik.school.core.mute.MuteRepository;
import com.ralvavik.school.core.realtime.RealtimeEvents;
import com.ralvavik.school.core.unread.ChatUnreadTotals;
import com.ralvavik.school.features.support.data.repository.SupportRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportSendersViewModel_Factory implements Factory<SupportSendersViewModel> {
  /**
   * These final fields are set once in the constructor, so a factory always draws from the same
   * six providers.
   */
  private final Provider<SupportRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<RealtimeEvents> realtimeEventsProvider;

  private final Provider<MuteRepository> muteRepoProvider;

  private final Provider<ChatArchive> chatArchiveProvider;

  private final Provider<ChatUnreadTotals> unreadTotalsProvider;

  public SupportSendersViewModel_Factory(Provider<SupportRepository> repoProvider,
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
  public SupportSendersViewModel get() {
    // Every call resolves each provider anew and yields a new ViewModel. Whether the dependencies
    // themselves are shared depends on how their providers are scoped.
    return newInstance(repoProvider.get(), sessionProvider.get(), realtimeEventsProvider.get(), muteRepoProvider.get(), chatArchiveProvider.get(), unreadTotalsProvider.get());
  }

  /**
   * This static entry only forwards to the constructor, and each call allocates a separate
   * factory.
   */
  public static SupportSendersViewModel_Factory create(Provider<SupportRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<RealtimeEvents> realtimeEventsProvider,
      Provider<MuteRepository> muteRepoProvider, Provider<ChatArchive> chatArchiveProvider,
      Provider<ChatUnreadTotals> unreadTotalsProvider) {
    return new SupportSendersViewModel_Factory(repoProvider, sessionProvider, realtimeEventsProvider, muteRepoProvider, chatArchiveProvider, unreadTotalsProvider);
  }

  /**
   * Constructs the ViewModel from values already in hand, with no provider lookup, and keeps the
   * argument order identical to the ViewModel constructor.
   */
  public static SupportSendersViewModel newInstance(SupportRepository repo, SessionManager session,
      RealtimeEvents realtimeEvents, MuteRepository muteRepo, ChatArchive chatArchive,
      ChatUnreadTotals unreadTotals) {
    return new SupportSendersViewModel(repo, session, realtimeEvents, muteRepo, chatArchive, unreadTotals);
  }
}

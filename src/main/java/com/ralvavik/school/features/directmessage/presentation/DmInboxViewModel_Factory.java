/*
 * Builds DmInboxViewModel from six providers: the direct-message repository, session, realtime
 * events, mute settings, chat archive and unread totals. The constructor and create only store the
 * providers. They are resolved in get, which reads each provider once and passes the values in
 * order to newInstance, the sole place the view model constructor is called. Each call to get
 * therefore yields a new view model object.
 */
package com.ralvavik.school.features.directmessage.presentation;

import com.ralvavik.school.core.chat.ChatArchive;
import com.ralvavik.school.core.mute.MuteRepository;
import com.ralvavik.school.core.realtime.RealtimeEvents;
import com.ralvavik.school.core.unread.ChatUnreadTotals;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DmInboxViewModel_Factory implements Factory<DmInboxViewModel> {
  /**
   * Providers are held instead of values, so each dependency is looked up at the moment a view
   * model is built, not when the factory is created.
   */
  private final Provider<DirectMessageRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<RealtimeEvents> realtimeEventsProvider;

  private final Provider<MuteRepository> muteRepoProvider;

  private final Provider<ChatArchive> chatArchiveProvider;

  private final Provider<ChatUnreadTotals> unreadTotalsProvider;

  public DmInboxViewModel_Factory(Provider<DirectMessageRepository> repoProvider,
      Provider<SessionManager> sessionProvider,
      Provider<RealtimeEvents> realtimeEventsProvider,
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
  public DmInboxViewModel get() {
    // If any provider throws, the later ones are not asked and no view model is built.
    return newInstance(repoProvider.get(), sessionProvider.get(), realtimeEventsProvider.get(), muteRepoProvider.get(), chatArchiveProvider.get(), unreadTotalsProvider.get());
  }

  public static DmInboxViewModel_Factory create(Provider<DirectMessageRepository> repoProvider,
      Provider<SessionManager> sessionProvider,
      Provider<RealtimeEvents> realtimeEventsProvider,
      Provider<MuteRepository> muteRepoProvider, Provider<ChatArchive> chatArchiveProvider,
      Provider<ChatUnreadTotals> unreadTotalsProvider) {
    // Gives a static way to build the factory with the same six providers in the same order as the
    // constructor.
    return new DmInboxViewModel_Factory(repoProvider, sessionProvider, realtimeEventsProvider, muteRepoProvider, chatArchiveProvider, unreadTotalsProvider);
  }

  /**
   * The parameter order tracks the DmInboxViewModel constructor. All six types differ, so a
   * mismatch shows up at compile time.
   */
  public static DmInboxViewModel newInstance(DirectMessageRepository repo, SessionManager session,
      RealtimeEvents realtimeEvents, MuteRepository muteRepo, ChatArchive chatArchive,
      ChatUnreadTotals unreadTotals) {
    return new DmInboxViewModel(repo, session, realtimeEvents, muteRepo, chatArchive, unreadTotals);
  }
}

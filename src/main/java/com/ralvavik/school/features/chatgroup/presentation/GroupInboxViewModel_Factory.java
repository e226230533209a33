/*
 * Builds GroupInboxViewModel objects for Dagger from six dependencies: the chat group repository,
 * the session manager, realtime events, the mute repository, the chat archive and the unread
 * totals. The constructor only keeps the six providers; get() resolves them in that order and
 * forwards the values to newInstance, which calls the view model constructor with matching
 * parameter order. The static create() is the provider-based entry point, and newInstance() can
 * build the view model from values already in hand.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import com.ralvavik.school.core.chat.ChatArchive;
import com.ralvavik.school.core.mute.MuteRepository;
import com.ralvavik.school.core.realtime.RealtimeEvents;
import com.ralvavik.school.core.unread.ChatUnreadTotals;
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupInboxViewModel_Factory implements Factory<GroupInboxViewModel> {
  private final Provider<ChatGroupRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<RealtimeEvents> realtimeEventsProvider;

  private final Provider<MuteRepository> muteRepoProvider;

  private final Provider<ChatArchive> chatArchiveProvider;

  private final Provider<ChatUnreadTotals> unreadTotalsProvider;

  public GroupInboxViewModel_Factory(Provider<ChatGroupRepository> repoProvider,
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
  public GroupInboxViewModel get() {
    // Each call fetches one value from every provider and builds a new view model, so calling
    // get() twice yields two view models even if the providers return shared objects.
    return newInstance(repoProvider.get(), sessionProvider.get(), realtimeEventsProvider.get(), muteRepoProvider.get(), chatArchiveProvider.get(), unreadTotalsProvider.get());
  }

  public static GroupInboxViewModel_Factory create(Provider<ChatGroupRepository> repoProvider,
      Provider<SessionManager> sessionProvider,
      Provider<RealtimeEvents> realtimeEventsProvider,
      Provider<MuteRepository> muteRepoProvider, Provider<ChatArchive> chatArchiveProvider,
      Provider<ChatUnreadTotals> unreadTotalsProvider) {
    return new GroupInboxViewModel_Factory(repoProvider, sessionProvider, realtimeEventsProvider, muteRepoProvider, chatArchiveProvider, unreadTotalsProvider);
  }

  public static GroupInboxViewModel newInstance(ChatGroupRepository repo, SessionManager session,
      RealtimeEvents realtimeEvents, MuteRepository muteRepo, ChatArchive chatArchive,
      ChatUnreadTotals unreadTotals) {
    // Parameters are passed through unchanged and in declaration order.
    return new GroupInboxViewModel(repo, session, realtimeEvents, muteRepo, chatArchive, unreadTotals);
  }
}

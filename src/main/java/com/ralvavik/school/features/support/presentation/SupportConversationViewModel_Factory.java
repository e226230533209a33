/*
 * Creates SupportConversationViewModel instances from twelve dependencies: the support repository,
 * session, realtime connection and events, reactions, presence, mute, drafts, direct messages,
 * translation, saved messages and unread totals. The constructor only stores the providers. Each
 * get() call resolves every provider once and hands the values to newInstance, which invokes the
 * ViewModel constructor. create() and newInstance are static entry points: one wires in providers
 * and the other builds directly from ready values.
 */
package com.ralvavik.school.features.support.presentation;

import com.ralvavik.school.core.chat.SavedMessagesRepository;
import com.ralvavik.school.core.chat.TranslationRepository;
import com.ralvavik.school.core.mute.MuteRepository;
import com.ralvavik.school.core.presence.PresenceRepository;
import com.ralvavik.school.core.reactions.ReactionsRepository;
import com.ralvavik.school.core.realtime.RealtimeEvents;
import com.ralvavik.school.core.realtime.RealtimeManager;
import com.ralvavik.school.core.unread.ChatUnreadTotals;
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.features.support.data.repository.SupportRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportConversationViewModel_Factory implements Factory<SupportConversationViewModel> {
  /**
   * There is one field per ViewModel constructor parameter. The fields are final and set only in
   * the constructor, so a factory's dependency sources never change after it is created.
   */
  private final Provider<SupportRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<RealtimeManager> realtimeProvider;

  private final Provider<RealtimeEvents> realtimeEventsProvider;

  private final Provider<ReactionsRepository> reactionsRepoProvider;

  private final Provider<PresenceRepository> presenceRepoProvider;

  private final Provider<MuteRepository> muteRepoProvider;

  private final Provider<ChatDrafts> draftsProvider;

  private final Provider<DirectMessageRepository> dmRepoProvider;

  private final Provider<TranslationRepository> translationRepoProvider;

  private final Provider<SavedMessagesRepository> savedRepoProvider;

  private final Provider<ChatUnreadTotals> unreadTotalsProvider;

  /**
   * Parameters are stored without null checks, so a null provider would only surface when get()
   * calls it.
   */
  public SupportConversationViewModel_Factory(Provider<SupportRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<RealtimeManager> realtimeProvider,
      Provider<RealtimeEvents> realtimeEventsProvider,
      Provider<ReactionsRepository> reactionsRepoProvider,
      Provider<PresenceRepository> presenceRepoProvider, Provider<MuteRepository> muteRepoProvider,
      Provider<ChatDrafts> draftsProvider, Provider<DirectMessageRepository> dmRepoProvider,
      Provider<TranslationRepository> translationRepoProvider,
      Provider<SavedMessagesRepository> savedRepoProvider,
      Provider<ChatUnreadTotals> unreadTotalsProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.realtimeProvider = realtimeProvider;
    this.realtimeEventsProvider = realtimeEventsProvider;
    this.reactionsRepoProvider = reactionsRepoProvider;
    this.presenceRepoProvider = presenceRepoProvider;
    this.muteRepoProvider = muteRepoProvider;
    this.draftsProvider = draftsProvider;
    this.dmRepoProvider = dmRepoProvider;
    this.translationRepoProvider = translationRepoProvider;
    this.savedRepoProvider = savedRepoProvider;
    this.unreadTotalsProvider = unreadTotalsProvider;
  }

  @Override
  public SupportConversationViewModel get() {
    // Each call asks all twelve providers for a value, left to right, before the ViewModel
    // constructor runs. A provider that throws therefore aborts construction and leaves no partial
    // instance.
    return newInstance(repoProvider.get(), sessionProvider.get(), realtimeProvider.get(), realtimeEventsProvider.get(), reactionsRepoProvider.get(), presenceRepoProvider.get(), muteRepoProvider.get(), draftsProvider.get(), dmRepoProvider.get(), translationRepoProvider.get(), savedRepoProvider.get(), unreadTotalsProvider.get());
  }

  /**
   * This is the static counterpart to the constructor and adds no logic. It returns a new factory
   * on each call, so two calls with the same providers give two distinct factories.
   */
  public static SupportConversationViewModel_Factory create(Provider<SupportRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<RealtimeManager> realtimeProvider,
      Provider<RealtimeEvents> realtimeEventsProvider,
      Provider<ReactionsRepository> reactionsRepoProvider,
      Provider<PresenceRepository> presenceRepoProvider, Provider<MuteRepository> muteRepoProvider,
      Provider<ChatDrafts> draftsProvider, Provider<DirectMessageRepository> dmRepoProvider,
      Provider<TranslationRepository> translationRepoProvider,
      Provider<SavedMessagesRepository> savedRepoProvider,
      Provider<ChatUnreadTotals> unreadTotalsProvider) {
    return new SupportConversationViewModel_Factory(repoProvider, sessionProvider, realtimeProvider, realtimeEventsProvider, reactionsRepoProvider, presenceRepoProvider, muteRepoProvider, draftsProvider, dmRepoProvider, translationRepoProvider, savedRepoProvider, unreadTotalsProvider);
  }

  /**
   * Builds the ViewModel without any providers, for callers that already hold the dependencies, as
   * get() does. It passes the arguments straight through in declaration order.
   */
  public static SupportConversationViewModel newInstance(SupportRepository repo,
      SessionManager session, RealtimeManager realtime, RealtimeEvents realtimeEvents,
      ReactionsRepository reactionsRepo, PresenceRepository presenceRepo, MuteRepository muteRepo,
      ChatDrafts drafts, DirectMessageRepository dmRepo, TranslationRepository translationRepo,
      SavedMessagesRepository savedRepo, ChatUnreadTotals unreadTotals) {
    // A fresh ViewModel is returned on every call, because this factory keeps no instance. Any
    // caching happens outside it.
    return new SupportConversationViewModel(repo, session, realtime, realtimeEvents, reactionsRepo, presenceRepo, muteRepo, drafts, dmRepo, translationRepo, savedRepo, unreadTotals);
  }
}

/*
 * Builds DirectMessageViewModel from fifteen dependencies: the direct-message and chat-group
 * repositories, session, realtime connection and event stream, reactions, presence, mute, drafts,
 * scheduled, translation, saved-message and contact-note stores, the application context and
 * unread totals. The constructor stores the fifteen providers and reads none of them, so building
 * the factory resolves nothing and each view model gets the values current when it is made. get
 * resolves the providers in declaration order and passes them to newInstance, the single call site
 * of the view model constructor. create is a static alternative to the constructor with the same
 * arguments.
 */
package com.ralvavik.school.features.directmessage.presentation;

import android.content.Context;

import com.ralvavik.school.core.chat.ContactNotesRepository;
import com.ralvavik.school.core.chat.SavedMessagesRepository;
import com.ralvavik.school.core.chat.ScheduledMessagesRepository;
import com.ralvavik.school.core.chat.TranslationRepository;
import com.ralvavik.school.core.mute.MuteRepository;
import com.ralvavik.school.core.presence.PresenceRepository;
import com.ralvavik.school.core.reactions.ReactionsRepository;
import com.ralvavik.school.core.realtime.RealtimeEvents;
import com.ralvavik.school.core.realtime.RealtimeManager;
import com.ralvavik.school.core.unread.ChatUnreadTotals;
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts;
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DirectMessageViewModel_Factory implements Factory<DirectMessageViewModel> {
  /**
   * Each field holds a Provider rather than a value, so each dependency is looked up only when get
   * builds a view model.
   */
  private final Provider<DirectMessageRepository> repoProvider;

  private final Provider<ChatGroupRepository> groupRepoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<RealtimeManager> realtimeProvider;

  private final Provider<RealtimeEvents> realtimeEventsProvider;

  private final Provider<ReactionsRepository> reactionsRepoProvider;

  private final Provider<PresenceRepository> presenceRepoProvider;

  private final Provider<MuteRepository> muteRepoProvider;

  private final Provider<ChatDrafts> draftsProvider;

  private final Provider<ScheduledMessagesRepository> scheduledRepoProvider;

  private final Provider<TranslationRepository> translationRepoProvider;

  private final Provider<SavedMessagesRepository> savedRepoProvider;

  private final Provider<ContactNotesRepository> contactNotesRepoProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<ChatUnreadTotals> unreadTotalsProvider;

  /**
   * Only assigns the fields; no provider is called here, so wiring the factory has no side effects
   * on the dependencies.
   */
  public DirectMessageViewModel_Factory(Provider<DirectMessageRepository> repoProvider,
      Provider<ChatGroupRepository> groupRepoProvider, Provider<SessionManager> sessionProvider,
      Provider<RealtimeManager> realtimeProvider,
      Provider<RealtimeEvents> realtimeEventsProvider,
      Provider<ReactionsRepository> reactionsRepoProvider,
      Provider<PresenceRepository> presenceRepoProvider,
      Provider<MuteRepository> muteRepoProvider, Provider<ChatDrafts> draftsProvider,
      Provider<ScheduledMessagesRepository> scheduledRepoProvider,
      Provider<TranslationRepository> translationRepoProvider,
      Provider<SavedMessagesRepository> savedRepoProvider,
      Provider<ContactNotesRepository> contactNotesRepoProvider,
      Provider<Context> appContextProvider, Provider<ChatUnreadTotals> unreadTotalsProvider) {
    this.repoProvider = repoProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.sessionProvider = sessionProvider;
    this.realtimeProvider = realtimeProvider;
    this.realtimeEventsProvider = realtimeEventsProvider;
    this.reactionsRepoProvider = reactionsRepoProvider;
    this.presenceRepoProvider = presenceRepoProvider;
    this.muteRepoProvider = muteRepoProvider;
    this.draftsProvider = draftsProvider;
    this.scheduledRepoProvider = scheduledRepoProvider;
    this.translationRepoProvider = translationRepoProvider;
    this.savedRepoProvider = savedRepoProvider;
    this.contactNotesRepoProvider = contactNotesRepoProvider;
    this.appContextProvider = appContextProvider;
    this.unreadTotalsProvider = unreadTotalsProvider;
  }

  @Override
  public DirectMessageViewModel get() {
    // The fifteen get calls run one after another. If any provider throws, the later providers are
    // not asked, no view model is created, and the exception reaches the caller of get.
    return newInstance(repoProvider.get(), groupRepoProvider.get(), sessionProvider.get(), realtimeProvider.get(), realtimeEventsProvider.get(), reactionsRepoProvider.get(), presenceRepoProvider.get(), muteRepoProvider.get(), draftsProvider.get(), scheduledRepoProvider.get(), translationRepoProvider.get(), savedRepoProvider.get(), contactNotesRepoProvider.get(), appContextProvider.get(), unreadTotalsProvider.get());
  }

  /**
   * Takes the same fifteen providers in the same order as the constructor and returns a new
   * factory on every call.
   */
  public static DirectMessageViewModel_Factory create(
      Provider<DirectMessageRepository> repoProvider,
      Provider<ChatGroupRepository> groupRepoProvider, Provider<SessionManager> sessionProvider,
      Provider<RealtimeManager> realtimeProvider,
      Provider<RealtimeEvents> realtimeEventsProvider,
      Provider<ReactionsRepository> reactionsRepoProvider,
      Provider<PresenceRepository> presenceRepoProvider,
      Provider<MuteRepository> muteRepoProvider, Provider<ChatDrafts> draftsProvider,
      Provider<ScheduledMessagesRepository> scheduledRepoProvider,
      Provider<TranslationRepository> translationRepoProvider,
      Provider<SavedMessagesRepository> savedRepoProvider,
      Provider<ContactNotesRepository> contactNotesRepoProvider,
      Provider<Context> appContextProvider, Provider<ChatUnreadTotals> unreadTotalsProvider) {
    return new DirectMessageViewModel_Factory(repoProvider, groupRepoProvider, sessionProvider, realtimeProvider, realtimeEventsProvider, reactionsRepoProvider, presenceRepoProvider, muteRepoProvider, draftsProvider, scheduledRepoProvider, translationRepoProvider, savedRepoProvider, contactNotesRepoProvider, appContextProvider, unreadTotalsProvider);
  }

  /**
   * The parameter order mirrors the view model constructor one to one. All fifteen parameter types
   * are distinct, so a mismatched order fails to compile rather than silently swapping two
   * dependencies.
   */
  public static DirectMessageViewModel newInstance(DirectMessageRepository repo,
      ChatGroupRepository groupRepo, SessionManager session, RealtimeManager realtime,
      RealtimeEvents realtimeEvents, ReactionsRepository reactionsRepo,
      PresenceRepository presenceRepo, MuteRepository muteRepo, ChatDrafts drafts,
      ScheduledMessagesRepository scheduledRepo, TranslationRepository translationRepo,
      SavedMessagesRepository savedRepo, ContactNotesRepository contactNotesRepo,
      Context appContext, ChatUnreadTotals unreadTotals) {
    return new DirectMessageViewModel(repo, groupRepo, session, realtime, realtimeEvents, reactionsRepo, presenceRepo, muteRepo, drafts, scheduledRepo, translationRepo, savedRepo, contactNotesRepo, appContext, unreadTotals);
  }
}

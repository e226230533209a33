/*
 * Builds ClassChatRoomViewModel from fifteen providers. They cover the class-chat repository, the
 * session, the realtime connection and its event stream, reactions, mute state and drafts. They
 * also cover the direct-message and chat-group repositories, chat settings, scheduled, translated
 * and saved messages, the application context and unread totals. create() stores the providers
 * once; each get() resolves every one of them and passes the results to newInstance(), which calls
 * the ViewModel constructor. No provider is touched until get() runs, so a dependency that fails
 * to build surfaces as an exception from get(), not from create() or the constructor.
 */
package com.ralvavik.school.features.classchat.presentation;

import android.content.Context;

import com.ralvavik.school.core.chat.ChatSettingsRepository;
import com.ralvavik.school.core.chat.SavedMessagesRepository;
import com.ralvavik.school.core.chat.ScheduledMessagesRepository;
import com.ralvavik.school.core.chat.TranslationRepository;
import com.ralvavik.school.core.mute.MuteRepository;
import com.ralvavik.school.core.reactions.ReactionsRepository;
import com.ralvavik.school.core.realtime.RealtimeEvents;
import com.ralvavik.school.core.realtime.RealtimeManager;
import com.ralvavik.school.core.unread.ChatUnreadTotals;
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts;
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository;
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository;
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassChatRoomViewModel_Factory implements Factory<ClassChatRoomViewModel> {
  /**
   * The fifteen provider fields mirror the ViewModel constructor's parameters one for one. Adding
   * a constructor dependency means adding a field here, a parameter to both this constructor and
   * create(), and an argument in get() and in newInstance().
   */
  private final Provider<ClassChatRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<RealtimeManager> realtimeProvider;

  private final Provider<RealtimeEvents> realtimeEventsProvider;

  private final Provider<ReactionsRepository> reactionsRepoProvider;

  private final Provider<MuteRepository> muteRepoProvider;

  private final Provider<ChatDrafts> draftsProvider;

  private final Provider<DirectMessageRepository> dmRepoProvider;

  private final Provider<ChatGroupRepository> groupRepoProvider;

  private final Provider<ChatSettingsRepository> settingsRepoProvider;

  private final Provider<ScheduledMessagesRepository> scheduledRepoProvider;

  private final Provider<TranslationRepository> translationRepoProvider;

  private final Provider<SavedMessagesRepository> savedRepoProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<ChatUnreadTotals> unreadTotalsProvider;

  /**
   * Only stores references and calls no provider, so building this factory is cheap and does not
   * depend on any dependency being buildable yet.
   */
  public ClassChatRoomViewModel_Factory(Provider<ClassChatRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<RealtimeManager> realtimeProvider,
      Provider<RealtimeEvents> realtimeEventsProvider,
      Provider<ReactionsRepository> reactionsRepoProvider,
      Provider<MuteRepository> muteRepoProvider, Provider<ChatDrafts> draftsProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ChatSettingsRepository> settingsRepoProvider,
      Provider<ScheduledMessagesRepository> scheduledRepoProvider,
      Provider<TranslationRepository> translationRepoProvider,
      Provider<SavedMessagesRepository> savedRepoProvider, Provider<Context> appContextProvider,
      Provider<ChatUnreadTotals> unreadTotalsProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.realtimeProvider = realtimeProvider;
    this.realtimeEventsProvider = realtimeEventsProvider;
    this.reactionsRepoProvider = reactionsRepoProvider;
    this.muteRepoProvider = muteRepoProvider;
    this.draftsProvider = draftsProvider;
    this.dmRepoProvider = dmRepoProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.settingsRepoProvider = settingsRepoProvider;
    this.scheduledRepoProvider = scheduledRepoProvider;
    this.translationRepoProvider = translationRepoProvider;
    this.savedRepoProvider = savedRepoProvider;
    this.appContextProvider = appContextProvider;
    this.unreadTotalsProvider = unreadTotalsProvider;
  }

  @Override
  public ClassChatRoomViewModel get() {
    // Java evaluates arguments left to right, so providers are resolved in exactly this order. A
    // provider that throws stops the later ones from being called, and no ViewModel is built. Each
    // successful call returns a new ViewModel; whether the repositories behind it are shared
    // depends on their providers' scopes.
    return newInstance(repoProvider.get(), sessionProvider.get(), realtimeProvider.get(), realtimeEventsProvider.get(), reactionsRepoProvider.get(), muteRepoProvider.get(), draftsProvider.get(), dmRepoProvider.get(), groupRepoProvider.get(), settingsRepoProvider.get(), scheduledRepoProvider.get(), translationRepoProvider.get(), savedRepoProvider.get(), appContextProvider.get(), unreadTotalsProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, with the same parameter order.
   */
  public static ClassChatRoomViewModel_Factory create(Provider<ClassChatRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<RealtimeManager> realtimeProvider,
      Provider<RealtimeEvents> realtimeEventsProvider,
      Provider<ReactionsRepository> reactionsRepoProvider,
      Provider<MuteRepository> muteRepoProvider, Provider<ChatDrafts> draftsProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<ChatSettingsRepository> settingsRepoProvider,
      Provider<ScheduledMessagesRepository> scheduledRepoProvider,
      Provider<TranslationRepository> translationRepoProvider,
      Provider<SavedMessagesRepository> savedRepoProvider, Provider<Context> appContextProvider,
      Provider<ChatUnreadTotals> unreadTotalsProvider) {
    // Returns a new factory on every call. Two calls with the same providers give two independent
    // factories that still share whatever the providers themselves share.
    return new ClassChatRoomViewModel_Factory(repoProvider, sessionProvider, realtimeProvider, realtimeEventsProvider, reactionsRepoProvider, muteRepoProvider, draftsProvider, dmRepoProvider, groupRepoProvider, settingsRepoProvider, scheduledRepoProvider, translationRepoProvider, savedRepoProvider, appContextProvider, unreadTotalsProvider);
  }

  /**
   * Builds the ViewModel directly from ready instances, bypassing the providers. No argument is
   * null-checked here, and the order must match ClassChatRoomViewModel's constructor exactly.
   */
  public static ClassChatRoomViewModel newInstance(ClassChatRepository repo, SessionManager session,
      RealtimeManager realtime, RealtimeEvents realtimeEvents, ReactionsRepository reactionsRepo,
      MuteRepository muteRepo, ChatDrafts drafts, DirectMessageRepository dmRepo,
      ChatGroupRepository groupRepo, ChatSettingsRepository settingsRepo,
      ScheduledMessagesRepository scheduledRepo, TranslationRepository translationRepo,
      SavedMessagesRepository savedRepo, Context appContext, ChatUnreadTotals unreadTotals) {
    return new ClassChatRoomViewModel(repo, session, realtime, realtimeEvents, reactionsRepo, muteRepo, drafts, dmRepo, groupRepo, settingsRepo, scheduledRepo, translationRepo, savedRepo, appContext, unreadTotals);
  }
}

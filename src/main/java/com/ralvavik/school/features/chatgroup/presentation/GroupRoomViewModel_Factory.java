package com.ralvavik.school.features.chatgroup.presentation;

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
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupRoomViewModel_Factory implements Factory<GroupRoomViewModel> {
  /**
   * Each field holds a provider rather than the dependency itself. Whether a get call returns a
   * fresh or a shared object depends on how that provider's binding is scoped.
   */
  private final Provider<ChatGroupRepository> repoProvider;

  private final Provider<ClassChatRepository> classRepoProvider;

  private final Provider<DirectMessageRepository> dmRepoProvider;

  /**
   * Supplies a FriendshipRepository, which becomes the fourth GroupRoomViewModel constructor
   * argument.
   */
  private final Provider<FriendshipRepository> userRepoProvider;

  private final Provider<ReactionsRepository> reactionsRepoProvider;

  private final Provider<MuteRepository> muteRepoProvider;

  private final Provider<ChatSettingsRepository> chatSettingsRepoProvider;

  private final Provider<ScheduledMessagesRepository> scheduledRepoProvider;

  private final Provider<TranslationRepository> translationRepoProvider;

  private final Provider<SavedMessagesRepository> savedRepoProvider;

  private final Provider<ChatDrafts> draftsProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<RealtimeManager> realtimeProvider;

  private final Provider<RealtimeEvents> realtimeEventsProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<ChatUnreadTotals> unreadTotalsProvider;

  /**
   * Only stores the providers, so building the factory creates no repository, session or realtime
   * object.
   */
  public GroupRoomViewModel_Factory(Provider<ChatGroupRepository> repoProvider,
      Provider<ClassChatRepository> classRepoProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<FriendshipRepository> userRepoProvider,
      Provider<ReactionsRepository> reactionsRepoProvider,
      Provider<MuteRepository> muteRepoProvider,
      Provider<ChatSettingsRepository> chatSettingsRepoProvider,
      Provider<ScheduledMessagesRepository> scheduledRepoProvider,
      Provider<TranslationRepository> translationRepoProvider,
      Provider<SavedMessagesRepository> savedRepoProvider, Provider<ChatDrafts> draftsProvider,
      Provider<SessionManager> sessionProvider, Provider<RealtimeManager> realtimeProvider,
      Provider<RealtimeEvents> realtimeEventsProvider, Provider<Context> appContextProvider,
      Provider<ChatUnreadTotals> unreadTotalsProvider) {
    this.repoProvider = repoProvider;
    this.classRepoProvider = classRepoProvider;
    this.dmRepoProvider = dmRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.reactionsRepoProvider = reactionsRepoProvider;
    this.muteRepoProvider = muteRepoProvider;
    this.chatSettingsRepoProvider = chatSettingsRepoProvider;
    this.scheduledRepoProvider = scheduledRepoProvider;
    this.translationRepoProvider = translationRepoProvider;
    this.savedRepoProvider = savedRepoProvider;
    this.draftsProvider = draftsProvider;
    this.sessionProvider = sessionProvider;
    this.realtimeProvider = realtimeProvider;
    this.realtimeEventsProvider = realtimeEventsProvider;
    this.appContextProvider = appContextProvider;
    this.unreadTotalsProvider = unreadTotalsProvider;
  }

  @Override
  public GroupRoomViewModel get() {
    // Resolves all sixteen providers on every call, in field order, and builds a new
    // GroupRoomViewModel each time. If any provider throws, no ViewModel is created. The arguments
    // are positional, so any reordering must be matched in newInstance and in the ViewModel
    // constructor.
    return newInstance(repoProvider.get(), classRepoProvider.get(), dmRepoProvider.get(), userRepoProvider.get(), reactionsRepoProvider.get(), muteRepoProvider.get(), chatSettingsRepoProvider.get(), scheduledRepoProvider.get(), translationRepoProvider.get(), savedRepoProvider.get(), draftsProvider.get(), sessionProvider.get(), realtimeProvider.get(), realtimeEventsProvider.get(), appContextProvider.get(), unreadTotalsProvider.get());
  }

  /**
   * Adds no caching: each call returns a separate factory wrapping the given providers.
   */
  public static GroupRoomViewModel_Factory create(Provider<ChatGroupRepository> repoProvider,
      Provider<ClassChatRepository> classRepoProvider,
      Provider<DirectMessageRepository> dmRepoProvider,
      Provider<FriendshipRepository> userRepoProvider,
      Provider<ReactionsRepository> reactionsRepoProvider,
      Provider<MuteRepository> muteRepoProvider,
      Provider<ChatSettingsRepository> chatSettingsRepoProvider,
      Provider<ScheduledMessagesRepository> scheduledRepoProvider,
      Provider<TranslationRepository> translationRepoProvider,
      Provider<SavedMessagesRepository> savedRepoProvider, Provider<ChatDrafts> draftsProvider,
      Provider<SessionManager> sessionProvider, Provider<RealtimeManager> realtimeProvider,
      Provider<RealtimeEvents> realtimeEventsProvider, Provider<Context> appContextProvider,
      Provider<ChatUnreadTotals> unreadTotalsProvider) {
    return new GroupRoomViewModel_Factory(repoProvider, classRepoProvider, dmRepoProvider, userRepoProvider, reactionsRepoProvider, muteRepoProvider, chatSettingsRepoProvider, scheduledRepoProvider, translationRepoProvider, savedRepoProvider, draftsProvider, sessionProvider, realtimeProvider, realtimeEventsProvider, appContextProvider, unreadTotalsProvider);
  }

  /**
   * Skips the providers entirely, which lets callers or tests build the ViewModel from concrete
   * instances. The parameter order mirrors the GroupRoomViewModel constructor.
   */
  public static GroupRoomViewModel newInstance(ChatGroupRepository repo,
      ClassChatRepository classRepo, DirectMessageRepository dmRepo, FriendshipRepository userRepo,
      ReactionsRepository reactionsRepo, MuteRepository muteRepo,
      ChatSettingsRepository chatSettingsRepo, ScheduledMessagesRepository scheduledRepo,
      TranslationRepository translationRepo, SavedMessagesRepository savedRepo, ChatDrafts drafts,
      SessionManager session, RealtimeManager realtime, RealtimeEvents realtimeEvents,
      Context appContext, ChatUnreadTotals unreadTotals) {
    // The arguments pass straight through with no null checks here.
    return new GroupRoomViewModel(repo, classRepo, dmRepo, userRepo, reactionsRepo, muteRepo, chatSettingsRepo, scheduledRepo, translationRepo, savedRepo, drafts, session, realtime, realtimeEvents, appContext, unreadTotals);
  }
}

/*
 * Fills twelve fields of the SchoolApp application object, covering worker creation, translation,
 * session and token handling, realtime, outbox, drafts, the database and the OkHttp client. The
 * constructor or create captures the providers once, and injectMembers pulls one value from each
 * and writes it through a same-named static setter. Because the setters assign fields directly,
 * those fields must be reachable from this package, and any setter can be called alone with an
 * instance already at hand. Nothing here reads the fields afterwards.
 */
package com.ralvavik.school;

import androidx.hilt.work.HiltWorkerFactory;

import com.ralvavik.school.core.db.AppDatabase;
import com.ralvavik.school.core.outbox.OutboxFlusher;
import com.ralvavik.school.core.realtime.AppForeground;
import com.ralvavik.school.core.realtime.RealtimeManager;
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts;
import com.ralvavik.school.features.sessionattendance.data.sync.SessionSyncKicker;
import com.ralvavik.school.localization.LanguageSync;
import com.ralvavik.school.localization.Translator;
import com.ralvavik.school.network.TokenAuthenticator;
import com.ralvavik.school.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SchoolApp_MembersInjector implements MembersInjector<SchoolApp> {
  /**
   * Twelve provider fields, one per injected member, in the same order as the constructor
   * parameters and the injectMembers calls.
   */
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<Translator> translatorProvider;

  private final Provider<LanguageSync> languageSyncProvider;

  private final Provider<AppForeground> appForegroundProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<RealtimeManager> realtimeProvider;

  private final Provider<OutboxFlusher> outboxFlusherProvider;

  private final Provider<SessionSyncKicker> sessionSyncKickerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<ChatDrafts> chatDraftsProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Stores the providers without calling them, so building this injector creates no database, HTTP
   * client or other dependency. A null provider is not rejected here and only fails when
   * injectMembers calls its get().
   */
  public SchoolApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<Translator> translatorProvider, Provider<LanguageSync> languageSyncProvider,
      Provider<AppForeground> appForegroundProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<RealtimeManager> realtimeProvider, Provider<OutboxFlusher> outboxFlusherProvider,
      Provider<SessionSyncKicker> sessionSyncKickerProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<ChatDrafts> chatDraftsProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.translatorProvider = translatorProvider;
    this.languageSyncProvider = languageSyncProvider;
    this.appForegroundProvider = appForegroundProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.realtimeProvider = realtimeProvider;
    this.outboxFlusherProvider = outboxFlusherProvider;
    this.sessionSyncKickerProvider = sessionSyncKickerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.chatDraftsProvider = chatDraftsProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Static factory equal to the constructor, returned as the library's MembersInjector type so
   * callers depend only on that interface.
   */
  public static MembersInjector<SchoolApp> create(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<Translator> translatorProvider, Provider<LanguageSync> languageSyncProvider,
      Provider<AppForeground> appForegroundProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<RealtimeManager> realtimeProvider, Provider<OutboxFlusher> outboxFlusherProvider,
      Provider<SessionSyncKicker> sessionSyncKickerProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<ChatDrafts> chatDraftsProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new SchoolApp_MembersInjector(workerFactoryProvider, translatorProvider, languageSyncProvider, appForegroundProvider, tokenAuthenticatorProvider, realtimeProvider, outboxFlusherProvider, sessionSyncKickerProvider, sessionManagerProvider, chatDraftsProvider, appDatabaseProvider, okHttpClientProvider);
  }

  /**
   * Each provider is queried exactly once per call, from the worker factory down to the OkHttp
   * client. An exception thrown by any get() stops the sequence: that field and all later ones
   * stay unset, while earlier ones keep their new values.
   */
  @Override
  public void injectMembers(SchoolApp instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectTranslator(instance, translatorProvider.get());
    injectLanguageSync(instance, languageSyncProvider.get());
    injectAppForeground(instance, appForegroundProvider.get());
    injectTokenAuthenticator(instance, tokenAuthenticatorProvider.get());
    injectRealtime(instance, realtimeProvider.get());
    injectOutboxFlusher(instance, outboxFlusherProvider.get());
    injectSessionSyncKicker(instance, sessionSyncKickerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectChatDrafts(instance, chatDraftsProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  /**
   * Each static setter below only assigns the given value and does no null check, so passing null
   * clears that field on the application object.
   */
  public static void injectWorkerFactory(SchoolApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectTranslator(SchoolApp instance, Translator translator) {
    instance.translator = translator;
  }

  public static void injectLanguageSync(SchoolApp instance, LanguageSync languageSync) {
    instance.languageSync = languageSync;
  }

  public static void injectAppForeground(SchoolApp instance, AppForeground appForeground) {
    instance.appForeground = appForeground;
  }

  public static void injectTokenAuthenticator(SchoolApp instance,
      TokenAuthenticator tokenAuthenticator) {
    instance.tokenAuthenticator = tokenAuthenticator;
  }

  public static void injectRealtime(SchoolApp instance, RealtimeManager realtime) {
    instance.realtime = realtime;
  }

  public static void injectOutboxFlusher(SchoolApp instance, OutboxFlusher outboxFlusher) {
    instance.outboxFlusher = outboxFlusher;
  }

  public static void injectSessionSyncKicker(SchoolApp instance,
      SessionSyncKicker sessionSyncKicker) {
    instance.sessionSyncKicker = sessionSyncKicker;
  }

  public static void injectSessionManager(SchoolApp instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectChatDrafts(SchoolApp instance, ChatDrafts chatDrafts) {
    instance.chatDrafts = chatDrafts;
  }

  public static void injectAppDatabase(SchoolApp instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  /**
   * This is the last field injectMembers sets, so once injectMembers returns normally all twelve
   * fields have been assigned.
   */
  public static void injectOkHttpClient(SchoolApp instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}

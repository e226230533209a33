/*
 * Builds HomeViewModel objects from nine providers: a Context, a session, profile, class-session,
 * notification and birthday repositories, a weather API client, a permissions store and a realtime
 * event source. The constructor and create only store the providers. get() resolves them, so no
 * dependency is created until a view model is requested. newInstance skips the providers and calls
 * the HomeViewModel constructor directly.
 */
package com.ralvavik.school.features.home.presentation;

import android.content.Context;

import com.ralvavik.school.core.realtime.RealtimeEvents;
import com.ralvavik.school.features.birthdays.data.BirthdayRepository;
import com.ralvavik.school.features.notifications.data.NotificationRepository;
import com.ralvavik.school.features.permissions.PermissionsStore;
import com.ralvavik.school.features.profile.domain.repository.ProfileRepository;
import com.ralvavik.school.features.teacherclasssessions.data.repository.TeacherClassSessionRepository;
import com.ralvavik.school.features.weather.data.remote.OpenMeteoApi;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Kept as a Provider rather than a Context, so the value is fetched for each view model instead
   * of being captured when the factory is built.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<ProfileRepository> profileRepoProvider;

  private final Provider<TeacherClassSessionRepository> sessionsRepoProvider;

  private final Provider<NotificationRepository> notificationsRepoProvider;

  private final Provider<BirthdayRepository> birthdayRepoProvider;

  private final Provider<OpenMeteoApi> weatherApiProvider;

  private final Provider<PermissionsStore> permissionsStoreProvider;

  private final Provider<RealtimeEvents> realtimeEventsProvider;

  /**
   * The parameter order is the same here, in create, in get and in newInstance, and it matches the
   * HomeViewModel constructor. A new dependency needs a field, a parameter in each of these
   * signatures and an extra get() call, all in the same position.
   */
  public HomeViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SessionManager> sessionProvider, Provider<ProfileRepository> profileRepoProvider,
      Provider<TeacherClassSessionRepository> sessionsRepoProvider,
      Provider<NotificationRepository> notificationsRepoProvider,
      Provider<BirthdayRepository> birthdayRepoProvider,
      Provider<OpenMeteoApi> weatherApiProvider,
      Provider<PermissionsStore> permissionsStoreProvider,
      Provider<RealtimeEvents> realtimeEventsProvider) {
    this.appContextProvider = appContextProvider;
    this.sessionProvider = sessionProvider;
    this.profileRepoProvider = profileRepoProvider;
    this.sessionsRepoProvider = sessionsRepoProvider;
    this.notificationsRepoProvider = notificationsRepoProvider;
    this.birthdayRepoProvider = birthdayRepoProvider;
    this.weatherApiProvider = weatherApiProvider;
    this.permissionsStoreProvider = permissionsStoreProvider;
    this.realtimeEventsProvider = realtimeEventsProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each provider is asked for its value once per call, from left to right in constructor order.
    // If one provider throws, creation stops before HomeViewModel's constructor runs, and the
    // providers already read have produced their values for nothing.
    return newInstance(appContextProvider.get(), sessionProvider.get(), profileRepoProvider.get(), sessionsRepoProvider.get(), notificationsRepoProvider.get(), birthdayRepoProvider.get(), weatherApiProvider.get(), permissionsStoreProvider.get(), realtimeEventsProvider.get());
  }

  /**
   * A static entry point that does the same as calling the constructor. It returns a new factory
   * each time and shares no state between factories.
   */
  public static HomeViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SessionManager> sessionProvider, Provider<ProfileRepository> profileRepoProvider,
      Provider<TeacherClassSessionRepository> sessionsRepoProvider,
      Provider<NotificationRepository> notificationsRepoProvider,
      Provider<BirthdayRepository> birthdayRepoProvider,
      Provider<OpenMeteoApi> weatherApiProvider,
      Provider<PermissionsStore> permissionsStoreProvider,
      Provider<RealtimeEvents> realtimeEventsProvider) {
    return new HomeViewModel_Factory(appContextProvider, sessionProvider, profileRepoProvider, sessionsRepoProvider, notificationsRepoProvider, birthdayRepoProvider, weatherApiProvider, permissionsStoreProvider, realtimeEventsProvider);
  }

  /**
   * No null checks happen here, so any argument given, null included, reaches the HomeViewModel
   * constructor unchanged.
   */
  public static HomeViewModel newInstance(Context appContext, SessionManager session,
      ProfileRepository profileRepo, TeacherClassSessionRepository sessionsRepo,
      NotificationRepository notificationsRepo, BirthdayRepository birthdayRepo,
      OpenMeteoApi weatherApi, PermissionsStore permissionsStore, RealtimeEvents realtimeEvents) {
    return new HomeViewModel(appContext, session, profileRepo, sessionsRepo, notificationsRepo, birthdayRepo, weatherApi, permissionsStore, realtimeEvents);
  }
}

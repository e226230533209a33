/*
 * Fills seven fields of a MainActivity. The constructor or create stores one provider per field,
 * and injectMembers asks each provider for a value in a fixed order and passes it to a static
 * setter of the same name. Each setter is a plain field assignment on the activity, so the target
 * fields must be visible within this package. The setters take no provider, so a caller can set
 * any single field directly with an instance it already holds.
 */
package com.ralvavik.school;

import com.ralvavik.school.core.media.MediaSettings;
import com.ralvavik.school.core.notifications.ChatNotifications;
import com.ralvavik.school.core.realtime.RealtimeManager;
import com.ralvavik.school.features.notifications.data.PushRegistrar;
import com.ralvavik.school.localization.Translator;
import com.ralvavik.school.network.ConnectivityObserver;
import com.ralvavik.school.ui.SnackbarController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Translator> translatorProvider;

  private final Provider<PushRegistrar> pushRegistrarProvider;

  private final Provider<SnackbarController> snackbarControllerProvider;

  private final Provider<ChatNotifications> chatNotificationsProvider;

  private final Provider<MediaSettings> mediaSettingsProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  private final Provider<RealtimeManager> realtimeProvider;

  /**
   * Only keeps the providers and neither checks nor calls them. A null provider therefore surfaces
   * as a NullPointerException in injectMembers, not here.
   */
  public MainActivity_MembersInjector(Provider<Translator> translatorProvider,
      Provider<PushRegistrar> pushRegistrarProvider,
      Provider<SnackbarController> snackbarControllerProvider,
      Provider<ChatNotifications> chatNotificationsProvider,
      Provider<MediaSettings> mediaSettingsProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<RealtimeManager> realtimeProvider) {
    this.translatorProvider = translatorProvider;
    this.pushRegistrarProvider = pushRegistrarProvider;
    this.snackbarControllerProvider = snackbarControllerProvider;
    this.chatNotificationsProvider = chatNotificationsProvider;
    this.mediaSettingsProvider = mediaSettingsProvider;
    this.connectivityProvider = connectivityProvider;
    this.realtimeProvider = realtimeProvider;
  }

  /**
   * Static factory that returns the same injector as the constructor, typed as the library's
   * MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(Provider<Translator> translatorProvider,
      Provider<PushRegistrar> pushRegistrarProvider,
      Provider<SnackbarController> snackbarControllerProvider,
      Provider<ChatNotifications> chatNotificationsProvider,
      Provider<MediaSettings> mediaSettingsProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<RealtimeManager> realtimeProvider) {
    return new MainActivity_MembersInjector(translatorProvider, pushRegistrarProvider, snackbarControllerProvider, chatNotificationsProvider, mediaSettingsProvider, connectivityProvider, realtimeProvider);
  }

  /**
   * Each call queries every provider again, so each injected activity gets whatever its provider
   * returns on that call; whether that is a shared or a fresh object depends on the binding. The
   * order runs from translator first to realtime last, and an exception from any get() leaves the
   * later fields untouched.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectTranslator(instance, translatorProvider.get());
    injectPushRegistrar(instance, pushRegistrarProvider.get());
    injectSnackbarController(instance, snackbarControllerProvider.get());
    injectChatNotifications(instance, chatNotificationsProvider.get());
    injectMediaSettings(instance, mediaSettingsProvider.get());
    injectConnectivity(instance, connectivityProvider.get());
    injectRealtime(instance, realtimeProvider.get());
  }

  public static void injectTranslator(MainActivity instance, Translator translator) {
    instance.translator = translator;
  }

  public static void injectPushRegistrar(MainActivity instance, PushRegistrar pushRegistrar) {
    instance.pushRegistrar = pushRegistrar;
  }

  public static void injectSnackbarController(MainActivity instance,
      SnackbarController snackbarController) {
    instance.snackbarController = snackbarController;
  }

  public static void injectChatNotifications(MainActivity instance,
      ChatNotifications chatNotifications) {
    instance.chatNotifications = chatNotifications;
  }

  public static void injectMediaSettings(MainActivity instance, MediaSettings mediaSettings) {
    instance.mediaSettings = mediaSettings;
  }

  /**
   * The setter and field are named connectivity although the type is ConnectivityObserver, so
   * renaming the activity field means renaming this assignment too.
   */
  public static void injectConnectivity(MainActivity instance, ConnectivityObserver connectivity) {
    instance.connectivity = connectivity;
  }

  public static void injectRealtime(MainActivity instance, RealtimeManager realtime) {
    instance.realtime = realtime;
  }
}

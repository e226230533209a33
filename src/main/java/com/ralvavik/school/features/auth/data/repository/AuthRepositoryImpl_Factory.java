/*
 * Builds AuthRepositoryImpl instances for Dagger from nine dependency providers. The constructor,
 * or the static create method, stores the providers. On each call, get pulls one value from every
 * provider and hands them all to newInstance, which calls the repository constructor in a fixed
 * argument order. This class caches nothing. Whether two repositories share a dependency depends
 * on how that dependency's provider is scoped, not on this factory.
 */
package com.ralvavik.school.features.auth.data.repository;

import android.content.Context;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.core.notifications.ChatNotifications;
import com.ralvavik.school.features.auth.data.remote.AuthApi;
import com.ralvavik.school.features.permissions.PermissionRepository;
import com.ralvavik.school.localization.LanguageSync;
import com.ralvavik.school.session.SavedUsersManager;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

/**
 * Each field holds a provider rather than a value, so no dependency is created or looked up until
 * get runs.
 */
public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<AuthApi> apiProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<SavedUsersManager> savedUsersProvider;

  private final Provider<PermissionRepository> permRepoProvider;

  private final Provider<LanguageSync> languageSyncProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<ListCache> listCacheProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<ChatNotifications> chatNotificationsProvider;

  public AuthRepositoryImpl_Factory(Provider<AuthApi> apiProvider,
      Provider<SessionManager> sessionProvider, Provider<SavedUsersManager> savedUsersProvider,
      Provider<PermissionRepository> permRepoProvider, Provider<LanguageSync> languageSyncProvider,
      Provider<Json> jsonProvider, Provider<ListCache> listCacheProvider,
      Provider<Context> appContextProvider,
      Provider<ChatNotifications> chatNotificationsProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.savedUsersProvider = savedUsersProvider;
    this.permRepoProvider = permRepoProvider;
    this.languageSyncProvider = languageSyncProvider;
    this.jsonProvider = jsonProvider;
    this.listCacheProvider = listCacheProvider;
    this.appContextProvider = appContextProvider;
    this.chatNotificationsProvider = chatNotificationsProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // Every provider is queried afresh on each call, in parameter order. Each call therefore
    // constructs a separate AuthRepositoryImpl, and any unscoped dependency is new for that
    // repository.
    return newInstance(apiProvider.get(), sessionProvider.get(), savedUsersProvider.get(), permRepoProvider.get(), languageSyncProvider.get(), jsonProvider.get(), listCacheProvider.get(), appContextProvider.get(), chatNotificationsProvider.get());
  }

  /**
   * Static alternative to the constructor that takes the same nine providers in the same order.
   */
  public static AuthRepositoryImpl_Factory create(Provider<AuthApi> apiProvider,
      Provider<SessionManager> sessionProvider, Provider<SavedUsersManager> savedUsersProvider,
      Provider<PermissionRepository> permRepoProvider, Provider<LanguageSync> languageSyncProvider,
      Provider<Json> jsonProvider, Provider<ListCache> listCacheProvider,
      Provider<Context> appContextProvider,
      Provider<ChatNotifications> chatNotificationsProvider) {
    return new AuthRepositoryImpl_Factory(apiProvider, sessionProvider, savedUsersProvider, permRepoProvider, languageSyncProvider, jsonProvider, listCacheProvider, appContextProvider, chatNotificationsProvider);
  }

  /**
   * Static path for callers that already hold the instances. Its argument order mirrors the
   * AuthRepositoryImpl constructor, so adding or removing a dependency means editing the fields,
   * the constructor, create, get and this method together.
   */
  public static AuthRepositoryImpl newInstance(AuthApi api, SessionManager session,
      SavedUsersManager savedUsers, PermissionRepository permRepo, LanguageSync languageSync,
      Json json, ListCache listCache, Context appContext, ChatNotifications chatNotifications) {
    return new AuthRepositoryImpl(api, session, savedUsers, permRepo, languageSync, json, listCache, appContext, chatNotifications);
  }
}

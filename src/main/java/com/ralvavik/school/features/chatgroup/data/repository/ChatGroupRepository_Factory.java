/*
 * Builds ChatGroupRepository objects for Dagger from five dependencies: the group chat API, the
 * message DAO, an OkHttpClient, a ListCache and a Context. The constructor only stores the
 * providers; get() resolves each one in field order and hands them to newInstance, which calls the
 * repository constructor with the same argument order. create() and newInstance() are static entry
 * points, the first for wiring providers, the second for callers that already hold the values.
 */
package com.ralvavik.school.features.chatgroup.data.repository;

import android.content.Context;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageDao;
import com.ralvavik.school.features.chatgroup.data.remote.ChatGroupApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ChatGroupRepository_Factory implements Factory<ChatGroupRepository> {
  private final Provider<ChatGroupApi> apiProvider;

  private final Provider<ChatGroupMessageDao> daoProvider;

  private final Provider<OkHttpClient> okHttpProvider;

  private final Provider<ListCache> listCacheProvider;

  private final Provider<Context> appContextProvider;

  public ChatGroupRepository_Factory(Provider<ChatGroupApi> apiProvider,
      Provider<ChatGroupMessageDao> daoProvider, Provider<OkHttpClient> okHttpProvider,
      Provider<ListCache> listCacheProvider, Provider<Context> appContextProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.okHttpProvider = okHttpProvider;
    this.listCacheProvider = listCacheProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ChatGroupRepository get() {
    // Each provider is queried once per get(), so one call yields one repository wired with one
    // value from each provider.
    return newInstance(apiProvider.get(), daoProvider.get(), okHttpProvider.get(), listCacheProvider.get(), appContextProvider.get());
  }

  public static ChatGroupRepository_Factory create(Provider<ChatGroupApi> apiProvider,
      Provider<ChatGroupMessageDao> daoProvider, Provider<OkHttpClient> okHttpProvider,
      Provider<ListCache> listCacheProvider, Provider<Context> appContextProvider) {
    return new ChatGroupRepository_Factory(apiProvider, daoProvider, okHttpProvider, listCacheProvider, appContextProvider);
  }

  public static ChatGroupRepository newInstance(ChatGroupApi api, ChatGroupMessageDao dao,
      OkHttpClient okHttp, ListCache listCache, Context appContext) {
    return new ChatGroupRepository(api, dao, okHttp, listCache, appContext);
  }
}

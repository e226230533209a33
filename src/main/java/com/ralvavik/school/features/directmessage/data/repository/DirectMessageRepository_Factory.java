/*
 * Builds DirectMessageRepository instances from five providers: the remote API, the local DAO, an
 * OkHttp client, a list cache and the application context. The constructor and create only store
 * the providers, so nothing is resolved until get runs. get then pulls one value from each
 * provider in turn and hands them to newInstance, the single place that calls the repository
 * constructor.
 */
package com.ralvavik.school.features.directmessage.data.repository;

import android.content.Context;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.directmessage.data.local.DirectMessageDao;
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DirectMessageRepository_Factory implements Factory<DirectMessageRepository> {
  private final Provider<DirectMessageApi> apiProvider;

  private final Provider<DirectMessageDao> daoProvider;

  private final Provider<OkHttpClient> okHttpProvider;

  private final Provider<ListCache> listCacheProvider;

  private final Provider<Context> appContextProvider;

  public DirectMessageRepository_Factory(Provider<DirectMessageApi> apiProvider,
      Provider<DirectMessageDao> daoProvider, Provider<OkHttpClient> okHttpProvider,
      Provider<ListCache> listCacheProvider, Provider<Context> appContextProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.okHttpProvider = okHttpProvider;
    this.listCacheProvider = listCacheProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DirectMessageRepository get() {
    // The factory keeps no repository itself, so each call asks every provider again and builds a
    // new repository object.
    return newInstance(apiProvider.get(), daoProvider.get(), okHttpProvider.get(), listCacheProvider.get(), appContextProvider.get());
  }

  public static DirectMessageRepository_Factory create(Provider<DirectMessageApi> apiProvider,
      Provider<DirectMessageDao> daoProvider, Provider<OkHttpClient> okHttpProvider,
      Provider<ListCache> listCacheProvider, Provider<Context> appContextProvider) {
    return new DirectMessageRepository_Factory(apiProvider, daoProvider, okHttpProvider, listCacheProvider, appContextProvider);
  }

  /**
   * The argument order matches the repository constructor, and get resolves the providers in that
   * same order, so a reorder has to be made in both places.
   */
  public static DirectMessageRepository newInstance(DirectMessageApi api, DirectMessageDao dao,
      OkHttpClient okHttp, ListCache listCache, Context appContext) {
    return new DirectMessageRepository(api, dao, okHttp, listCache, appContext);
  }
}

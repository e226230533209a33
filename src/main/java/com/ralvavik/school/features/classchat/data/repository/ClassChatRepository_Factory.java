/*
 * Builds ClassChatRepository from five providers: the chat API, the message DAO, an OkHttp client,
 * a list cache and the application context. create() wraps the providers once. get() resolves all
 * five on every call and hands them to newInstance(), which calls the repository constructor
 * directly.
 */
package com.ralvavik.school.features.classchat.data.repository;

import android.content.Context;

import com.ralvavik.school.core.cache.ListCache;
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao;
import com.ralvavik.school.features.classchat.data.remote.ClassChatApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ClassChatRepository_Factory implements Factory<ClassChatRepository> {
  private final Provider<ClassChatApi> apiProvider;

  private final Provider<ClassChatMessageDao> daoProvider;

  private final Provider<OkHttpClient> okHttpProvider;

  private final Provider<ListCache> listCacheProvider;

  private final Provider<Context> appContextProvider;

  public ClassChatRepository_Factory(Provider<ClassChatApi> apiProvider,
      Provider<ClassChatMessageDao> daoProvider, Provider<OkHttpClient> okHttpProvider,
      Provider<ListCache> listCacheProvider, Provider<Context> appContextProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.okHttpProvider = okHttpProvider;
    this.listCacheProvider = listCacheProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ClassChatRepository get() {
    // Providers are queried left to right in constructor order, and each get() builds a new
    // ClassChatRepository. Whether the DAO, client or cache are shared between repositories
    // depends on how those providers are scoped.
    return newInstance(apiProvider.get(), daoProvider.get(), okHttpProvider.get(), listCacheProvider.get(), appContextProvider.get());
  }

  public static ClassChatRepository_Factory create(Provider<ClassChatApi> apiProvider,
      Provider<ClassChatMessageDao> daoProvider, Provider<OkHttpClient> okHttpProvider,
      Provider<ListCache> listCacheProvider, Provider<Context> appContextProvider) {
    return new ClassChatRepository_Factory(apiProvider, daoProvider, okHttpProvider, listCacheProvider, appContextProvider);
  }

  /**
   * Needs no Provider wrappers; its arguments go to the constructor unchecked.
   */
  public static ClassChatRepository newInstance(ClassChatApi api, ClassChatMessageDao dao,
      OkHttpClient okHttp, ListCache listCache, Context appContext) {
    return new ClassChatRepository(api, dao, okHttp, listCache, appContext);
  }
}

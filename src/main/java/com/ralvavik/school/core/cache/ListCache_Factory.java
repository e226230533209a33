/*
 * Dagger factory for ListCache. get pulls a ListCacheDao and a Json from their providers on every
 * call, while newInstance takes both directly.
 */
package com.ralvavik.school.core.cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class ListCache_Factory implements Factory<ListCache> {
  private final Provider<ListCacheDao> daoProvider;

  private final Provider<Json> jsonProvider;

  public ListCache_Factory(Provider<ListCacheDao> daoProvider, Provider<Json> jsonProvider) {
    this.daoProvider = daoProvider;
    this.jsonProvider = jsonProvider;
  }

  /**
   * This factory keeps no cached instance, so each get call constructs a new ListCache from
   * whatever the providers return.
   */
  @Override
  public ListCache get() {
    return newInstance(daoProvider.get(), jsonProvider.get());
  }

  public static ListCache_Factory create(Provider<ListCacheDao> daoProvider,
      Provider<Json> jsonProvider) {
    return new ListCache_Factory(daoProvider, jsonProvider);
  }

  public static ListCache newInstance(ListCacheDao dao, Json json) {
    return new ListCache(dao, json);
  }
}

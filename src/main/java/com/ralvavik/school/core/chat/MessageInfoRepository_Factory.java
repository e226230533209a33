/*
 * Dagger factory that builds a MessageInfoRepository from a MessageInfoApi and a Json instance.
 * get resolves both providers on each call.
 */
package com.ralvavik.school.core.chat;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class MessageInfoRepository_Factory implements Factory<MessageInfoRepository> {
  private final Provider<MessageInfoApi> apiProvider;

  private final Provider<Json> jsonProvider;

  public MessageInfoRepository_Factory(Provider<MessageInfoApi> apiProvider,
      Provider<Json> jsonProvider) {
    this.apiProvider = apiProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public MessageInfoRepository get() {
    return newInstance(apiProvider.get(), jsonProvider.get());
  }

  public static MessageInfoRepository_Factory create(Provider<MessageInfoApi> apiProvider,
      Provider<Json> jsonProvider) {
    return new MessageInfoRepository_Factory(apiProvider, jsonProvider);
  }

  /**
   * newInstance is the direct construction path used by get. It passes the API first and the Json
   * second, matching the repository constructor.
   */
  public static MessageInfoRepository newInstance(MessageInfoApi api, Json json) {
    return new MessageInfoRepository(api, json);
  }
}

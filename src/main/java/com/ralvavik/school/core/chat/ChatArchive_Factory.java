/*
 * Dagger factory that builds a ChatArchive from an Android Context. get fetches the Context from
 * its provider each time, create wraps a provider, and newInstance takes the Context directly.
 */
package com.ralvavik.school.core.chat;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatArchive_Factory implements Factory<ChatArchive> {
  private final Provider<Context> ctxProvider;

  public ChatArchive_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public ChatArchive get() {
    return newInstance(ctxProvider.get());
  }

  public static ChatArchive_Factory create(Provider<Context> ctxProvider) {
    return new ChatArchive_Factory(ctxProvider);
  }

  public static ChatArchive newInstance(Context ctx) {
    return new ChatArchive(ctx);
  }
}

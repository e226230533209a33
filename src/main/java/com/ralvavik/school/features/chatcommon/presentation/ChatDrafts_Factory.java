/*
 * Builds ChatDrafts objects for Dagger: get() pulls a Context from the held provider on each call
 * and passes it to newInstance, which calls the ChatDrafts constructor directly.
 */
package com.ralvavik.school.features.chatcommon.presentation;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatDrafts_Factory implements Factory<ChatDrafts> {
  private final Provider<Context> ctxProvider;

  public ChatDrafts_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public ChatDrafts get() {
    // Each call constructs a new ChatDrafts; only the Context comes from the provider, so whether
    // that Context is shared depends on how it is bound.
    return newInstance(ctxProvider.get());
  }

  public static ChatDrafts_Factory create(Provider<Context> ctxProvider) {
    return new ChatDrafts_Factory(ctxProvider);
  }

  public static ChatDrafts newInstance(Context ctx) {
    return new ChatDrafts(ctx);
  }
}

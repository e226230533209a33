/*
 * Builds MessageInfoViewModel objects for Dagger from a MessageInfoRepository that get() requests
 * from the stored provider on each call.
 */
package com.ralvavik.school.features.chatcommon.presentation;

import com.ralvavik.school.core.chat.MessageInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageInfoViewModel_Factory implements Factory<MessageInfoViewModel> {
  private final Provider<MessageInfoRepository> repoProvider;

  public MessageInfoViewModel_Factory(Provider<MessageInfoRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public MessageInfoViewModel get() {
    // The repository is requested only when get() runs, not when the factory is constructed.
    return newInstance(repoProvider.get());
  }

  public static MessageInfoViewModel_Factory create(
      Provider<MessageInfoRepository> repoProvider) {
    return new MessageInfoViewModel_Factory(repoProvider);
  }

  /**
   * Static entry point that skips the provider, so a caller that already holds a repository can
   * build the view model directly.
   */
  public static MessageInfoViewModel newInstance(MessageInfoRepository repo) {
    return new MessageInfoViewModel(repo);
  }
}

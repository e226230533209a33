/*
 * Builds a PollVotersViewModel for Dagger. create wraps a FeedRepository provider. Each get asks
 * that provider for a repository and passes it to newInstance, so every call yields a new view
 * model.
 */
package com.ralvavik.school.features.feed.presentation;

import com.ralvavik.school.features.feed.data.repository.FeedRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PollVotersViewModel_Factory implements Factory<PollVotersViewModel> {
  private final Provider<FeedRepository> repoProvider;

  public PollVotersViewModel_Factory(Provider<FeedRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PollVotersViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static PollVotersViewModel_Factory create(Provider<FeedRepository> repoProvider) {
    return new PollVotersViewModel_Factory(repoProvider);
  }

  /**
   * Static entry point that skips the provider when the caller already holds a repository.
   */
  public static PollVotersViewModel newInstance(FeedRepository repo) {
    return new PollVotersViewModel(repo);
  }
}

/*
 * Builds a PostUploader from a FeedRepository and a FeedEvents. On every get(), each is pulled
 * from its provider and passed to the constructor.
 */
package com.ralvavik.school.features.feed.data;

import com.ralvavik.school.features.feed.data.repository.FeedRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostUploader_Factory implements Factory<PostUploader> {
  private final Provider<FeedRepository> repoProvider;

  /**
   * FeedEvents_Factory itself creates a new FeedEvents per call, so a shared instance arrives here
   * only if this provider's binding caches one.
   */
  private final Provider<FeedEvents> feedEventsProvider;

  public PostUploader_Factory(Provider<FeedRepository> repoProvider,
      Provider<FeedEvents> feedEventsProvider) {
    this.repoProvider = repoProvider;
    this.feedEventsProvider = feedEventsProvider;
  }

  @Override
  public PostUploader get() {
    return newInstance(repoProvider.get(), feedEventsProvider.get());
  }

  public static PostUploader_Factory create(Provider<FeedRepository> repoProvider,
      Provider<FeedEvents> feedEventsProvider) {
    return new PostUploader_Factory(repoProvider, feedEventsProvider);
  }

  public static PostUploader newInstance(FeedRepository repo, FeedEvents feedEvents) {
    return new PostUploader(repo, feedEvents);
  }
}

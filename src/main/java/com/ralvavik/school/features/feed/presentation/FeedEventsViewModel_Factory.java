/*
 * Creates FeedEventsViewModel from a single FeedEvents provider. get() resolves the provider and
 * hands the result to newInstance, which calls the constructor.
 */
package com.ralvavik.school.features.feed.presentation;

import com.ralvavik.school.features.feed.data.FeedEvents;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedEventsViewModel_Factory implements Factory<FeedEventsViewModel> {
  private final Provider<FeedEvents> eventsProvider;

  public FeedEventsViewModel_Factory(Provider<FeedEvents> eventsProvider) {
    this.eventsProvider = eventsProvider;
  }

  @Override
  public FeedEventsViewModel get() {
    // The provider is queried on every call rather than cached here, so whether FeedEvents is
    // shared depends on its own binding.
    return newInstance(eventsProvider.get());
  }

  public static FeedEventsViewModel_Factory create(Provider<FeedEvents> eventsProvider) {
    return new FeedEventsViewModel_Factory(eventsProvider);
  }

  public static FeedEventsViewModel newInstance(FeedEvents events) {
    return new FeedEventsViewModel(events);
  }
}

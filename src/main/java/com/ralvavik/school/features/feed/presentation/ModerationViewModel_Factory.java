/*
 * Creates ModerationViewModel from four dependencies: a FeedExtrasRepository, the session manager,
 * feed events and an OkHttp client. The constructor stores their providers. get() resolves them in
 * constructor order and passes the results to newInstance, which calls the view model constructor.
 */
package com.ralvavik.school.features.feed.presentation;

import com.ralvavik.school.features.feed.data.FeedEvents;
import com.ralvavik.school.features.feed.data.repository.FeedExtrasRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ModerationViewModel_Factory implements Factory<ModerationViewModel> {
  private final Provider<FeedExtrasRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<FeedEvents> feedEventsProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public ModerationViewModel_Factory(Provider<FeedExtrasRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<FeedEvents> feedEventsProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.feedEventsProvider = feedEventsProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ModerationViewModel get() {
    // All four providers are asked on every call, so this factory holds no dependency instances
    // between calls and returns a new view model each time.
    return newInstance(repoProvider.get(), sessionProvider.get(), feedEventsProvider.get(), httpClientProvider.get());
  }

  public static ModerationViewModel_Factory create(Provider<FeedExtrasRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<FeedEvents> feedEventsProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new ModerationViewModel_Factory(repoProvider, sessionProvider, feedEventsProvider, httpClientProvider);
  }

  /**
   * Direct construction path for callers that already hold the four dependencies, such as tests.
   */
  public static ModerationViewModel newInstance(FeedExtrasRepository repo, SessionManager session,
      FeedEvents feedEvents, OkHttpClient httpClient) {
    return new ModerationViewModel(repo, session, feedEvents, httpClient);
  }
}

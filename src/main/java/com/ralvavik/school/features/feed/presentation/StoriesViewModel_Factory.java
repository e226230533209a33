/*
 * Builds a StoriesViewModel for Dagger from four providers: a FeedRepository, a
 * FeedExtrasRepository, a SessionManager and an OkHttpClient. create stores them unchanged. Each
 * get pulls one value from every provider and passes them to newInstance, which calls the
 * constructor, so each call returns a separate view model.
 */
package com.ralvavik.school.features.feed.presentation;

import com.ralvavik.school.features.feed.data.repository.FeedExtrasRepository;
import com.ralvavik.school.features.feed.data.repository.FeedRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class StoriesViewModel_Factory implements Factory<StoriesViewModel> {
  private final Provider<FeedRepository> repoProvider;

  private final Provider<FeedExtrasRepository> extrasProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public StoriesViewModel_Factory(Provider<FeedRepository> repoProvider,
      Provider<FeedExtrasRepository> extrasProvider, Provider<SessionManager> sessionProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.repoProvider = repoProvider;
    this.extrasProvider = extrasProvider;
    this.sessionProvider = sessionProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public StoriesViewModel get() {
    // The four providers are queried in field order on every call, so a failure in any of them
    // stops construction before newInstance runs.
    return newInstance(repoProvider.get(), extrasProvider.get(), sessionProvider.get(), httpClientProvider.get());
  }

  public static StoriesViewModel_Factory create(Provider<FeedRepository> repoProvider,
      Provider<FeedExtrasRepository> extrasProvider, Provider<SessionManager> sessionProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new StoriesViewModel_Factory(repoProvider, extrasProvider, sessionProvider, httpClientProvider);
  }

  /**
   * Parameter order must match the StoriesViewModel constructor: repository, extras repository,
   * session, then HTTP client.
   */
  public static StoriesViewModel newInstance(FeedRepository repo, FeedExtrasRepository extras,
      SessionManager session, OkHttpClient httpClient) {
    return new StoriesViewModel(repo, extras, session, httpClient);
  }
}

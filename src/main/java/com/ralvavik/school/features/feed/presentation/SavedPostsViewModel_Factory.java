/*
 * Builds a SavedPostsViewModel for Dagger from three providers: a FeedExtrasRepository, a
 * SessionManager and an OkHttpClient. create only stores the providers. Each get asks all three
 * for a value, in that order, and hands them to newInstance, which calls the constructor, so every
 * get yields a fresh view model.
 */
package com.ralvavik.school.features.feed.presentation;

import com.ralvavik.school.features.feed.data.repository.FeedExtrasRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SavedPostsViewModel_Factory implements Factory<SavedPostsViewModel> {
  private final Provider<FeedExtrasRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public SavedPostsViewModel_Factory(Provider<FeedExtrasRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<OkHttpClient> httpClientProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public SavedPostsViewModel get() {
    // Providers are read on each call, not at construction, so whether the same dependency objects
    // come back depends on the providers passed to create.
    return newInstance(repoProvider.get(), sessionProvider.get(), httpClientProvider.get());
  }

  public static SavedPostsViewModel_Factory create(Provider<FeedExtrasRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<OkHttpClient> httpClientProvider) {
    return new SavedPostsViewModel_Factory(repoProvider, sessionProvider, httpClientProvider);
  }

  /**
   * Argument order follows the constructor: repository, session, then HTTP client.
   */
  public static SavedPostsViewModel newInstance(FeedExtrasRepository repo, SessionManager session,
      OkHttpClient httpClient) {
    return new SavedPostsViewModel(repo, session, httpClient);
  }
}

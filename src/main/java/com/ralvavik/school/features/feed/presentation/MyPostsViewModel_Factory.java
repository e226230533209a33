/*
 * Builds MyPostsViewModel from a FeedExtrasRepository, the session manager and an OkHttp client.
 * Each get() resolves the three providers kept by the constructor and passes the results to
 * newInstance, which runs the constructor.
 */
package com.ralvavik.school.features.feed.presentation;

import com.ralvavik.school.features.feed.data.repository.FeedExtrasRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MyPostsViewModel_Factory implements Factory<MyPostsViewModel> {
  private final Provider<FeedExtrasRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public MyPostsViewModel_Factory(Provider<FeedExtrasRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<OkHttpClient> httpClientProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public MyPostsViewModel get() {
    // Nothing is cached here. Repeated calls resolve the providers again and construct a new view
    // model each time.
    return newInstance(repoProvider.get(), sessionProvider.get(), httpClientProvider.get());
  }

  public static MyPostsViewModel_Factory create(Provider<FeedExtrasRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<OkHttpClient> httpClientProvider) {
    return new MyPostsViewModel_Factory(repoProvider, sessionProvider, httpClientProvider);
  }

  /**
   * Static path that takes the dependencies directly and bypasses the providers.
   */
  public static MyPostsViewModel newInstance(FeedExtrasRepository repo, SessionManager session,
      OkHttpClient httpClient) {
    return new MyPostsViewModel(repo, session, httpClient);
  }
}

/*
 * Builds FeedViewModel from seven dependencies: the feed repository, session, feed events, an
 * OkHttp client, the subjects API, a snackbar controller and a post uploader. One provider per
 * dependency is stored at construction. get() resolves them all when a view model is requested and
 * passes the results to newInstance, the only place here that calls the constructor. The static
 * create() and newInstance() let callers build the factory or the view model without going through
 * get().
 */
package com.ralvavik.school.features.feed.presentation;

import com.ralvavik.school.features.feed.data.FeedEvents;
import com.ralvavik.school.features.feed.data.PostUploader;
import com.ralvavik.school.features.feed.data.repository.FeedRepository;
import com.ralvavik.school.features.subjects.data.SubjectsApi;
import com.ralvavik.school.session.SessionManager;
import com.ralvavik.school.ui.SnackbarController;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class FeedViewModel_Factory implements Factory<FeedViewModel> {
  private final Provider<FeedRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<FeedEvents> feedEventsProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<SubjectsApi> subjectsApiProvider;

  private final Provider<SnackbarController> snackbarProvider;

  private final Provider<PostUploader> uploaderProvider;

  public FeedViewModel_Factory(Provider<FeedRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<FeedEvents> feedEventsProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<SubjectsApi> subjectsApiProvider,
      Provider<SnackbarController> snackbarProvider, Provider<PostUploader> uploaderProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.feedEventsProvider = feedEventsProvider;
    this.httpClientProvider = httpClientProvider;
    this.subjectsApiProvider = subjectsApiProvider;
    this.snackbarProvider = snackbarProvider;
    this.uploaderProvider = uploaderProvider;
  }

  @Override
  public FeedViewModel get() {
    // Providers resolve left to right in constructor parameter order. Each get() asks every
    // provider again, so any sharing of these dependencies comes from their own bindings, not from
    // this factory.
    return newInstance(repoProvider.get(), sessionProvider.get(), feedEventsProvider.get(), httpClientProvider.get(), subjectsApiProvider.get(), snackbarProvider.get(), uploaderProvider.get());
  }

  public static FeedViewModel_Factory create(Provider<FeedRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<FeedEvents> feedEventsProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<SubjectsApi> subjectsApiProvider,
      Provider<SnackbarController> snackbarProvider, Provider<PostUploader> uploaderProvider) {
    return new FeedViewModel_Factory(repoProvider, sessionProvider, feedEventsProvider, httpClientProvider, subjectsApiProvider, snackbarProvider, uploaderProvider);
  }

  /**
   * Takes dependencies directly and skips the providers, which suits tests or hand wiring with
   * concrete instances.
   */
  public static FeedViewModel newInstance(FeedRepository repo, SessionManager session,
      FeedEvents feedEvents, OkHttpClient httpClient, SubjectsApi subjectsApi,
      SnackbarController snackbar, PostUploader uploader) {
    return new FeedViewModel(repo, session, feedEvents, httpClient, subjectsApi, snackbar, uploader);
  }
}

/*
 * Assembles CreatePostViewModel from five dependencies: the session, a PostUploader, the subjects
 * and feed-targets APIs, and the feed repository. The constructor stores one provider per
 * dependency. get() resolves them all at call time and passes the results to newInstance, which
 * invokes the view model constructor. create() and the public constructor are equivalent ways to
 * build the factory.
 */
package com.ralvavik.school.features.feed.presentation;

import com.ralvavik.school.features.feed.data.PostUploader;
import com.ralvavik.school.features.feed.data.remote.FeedTargetsApi;
import com.ralvavik.school.features.feed.data.repository.FeedRepository;
import com.ralvavik.school.features.subjects.data.SubjectsApi;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePostViewModel_Factory implements Factory<CreatePostViewModel> {
  private final Provider<SessionManager> sessionProvider;

  private final Provider<PostUploader> postUploaderProvider;

  private final Provider<SubjectsApi> subjectsApiProvider;

  private final Provider<FeedTargetsApi> targetsApiProvider;

  private final Provider<FeedRepository> repoProvider;

  public CreatePostViewModel_Factory(Provider<SessionManager> sessionProvider,
      Provider<PostUploader> postUploaderProvider, Provider<SubjectsApi> subjectsApiProvider,
      Provider<FeedTargetsApi> targetsApiProvider, Provider<FeedRepository> repoProvider) {
    this.sessionProvider = sessionProvider;
    this.postUploaderProvider = postUploaderProvider;
    this.subjectsApiProvider = subjectsApiProvider;
    this.targetsApiProvider = targetsApiProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public CreatePostViewModel get() {
    // Every get() resolves all five providers before construction, so a failure in any one
    // provider stops the view model from being built.
    return newInstance(sessionProvider.get(), postUploaderProvider.get(), subjectsApiProvider.get(), targetsApiProvider.get(), repoProvider.get());
  }

  public static CreatePostViewModel_Factory create(Provider<SessionManager> sessionProvider,
      Provider<PostUploader> postUploaderProvider, Provider<SubjectsApi> subjectsApiProvider,
      Provider<FeedTargetsApi> targetsApiProvider, Provider<FeedRepository> repoProvider) {
    return new CreatePostViewModel_Factory(sessionProvider, postUploaderProvider, subjectsApiProvider, targetsApiProvider, repoProvider);
  }

  /**
   * Static entry point that skips the providers, letting a caller or test pass concrete
   * dependencies straight to the constructor.
   */
  public static CreatePostViewModel newInstance(SessionManager session, PostUploader postUploader,
      SubjectsApi subjectsApi, FeedTargetsApi targetsApi, FeedRepository repo) {
    return new CreatePostViewModel(session, postUploader, subjectsApi, targetsApi, repo);
  }
}

/*
 * Assembles a ReactionsRepository from three stored providers: the reaction API, the
 * MessageReactionDao and the session manager. The constructor and create() only keep the
 * providers. Each get() resolves all three and passes them to newInstance, which calls the
 * repository constructor directly. This produces a new repository per call.
 */
package com.ralvavik.school.core.reactions;

import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ReactionsRepository_Factory implements Factory<ReactionsRepository> {
  private final Provider<ReactionApi> apiProvider;

  private final Provider<MessageReactionDao> daoProvider;

  private final Provider<SessionManager> sessionProvider;

  public ReactionsRepository_Factory(Provider<ReactionApi> apiProvider,
      Provider<MessageReactionDao> daoProvider, Provider<SessionManager> sessionProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ReactionsRepository get() {
    // The providers are resolved in order api, dao, session, which must match the
    // ReactionsRepository constructor's parameter order. A provider that throws stops the later
    // ones from being asked.
    return newInstance(apiProvider.get(), daoProvider.get(), sessionProvider.get());
  }

  public static ReactionsRepository_Factory create(Provider<ReactionApi> apiProvider,
      Provider<MessageReactionDao> daoProvider, Provider<SessionManager> sessionProvider) {
    return new ReactionsRepository_Factory(apiProvider, daoProvider, sessionProvider);
  }

  public static ReactionsRepository newInstance(ReactionApi api, MessageReactionDao dao,
      SessionManager session) {
    return new ReactionsRepository(api, dao, session);
  }
}

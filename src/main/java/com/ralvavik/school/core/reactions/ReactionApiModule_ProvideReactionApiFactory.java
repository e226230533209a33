/*
 * Supplies ReactionApi by passing the Retrofit object from its provider to the provideReactionApi
 * method of the ReactionApiModule singleton. Each get() resolves Retrofit again and calls the
 * module again. The static provideReactionApi can be used directly with a Retrofit object that is
 * already built.
 */
package com.ralvavik.school.core.reactions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ReactionApiModule_ProvideReactionApiFactory implements Factory<ReactionApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ReactionApiModule_ProvideReactionApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ReactionApi get() {
    return provideReactionApi(retrofitProvider.get());
  }

  public static ReactionApiModule_ProvideReactionApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ReactionApiModule_ProvideReactionApiFactory(retrofitProvider);
  }

  public static ReactionApi provideReactionApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null ReactionApi
    // never reaches the dependency graph.
    return Preconditions.checkNotNullFromProvides(ReactionApiModule.INSTANCE.provideReactionApi(retrofit));
  }
}

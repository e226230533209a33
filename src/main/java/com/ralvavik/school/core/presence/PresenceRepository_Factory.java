/*
 * Builds a PresenceRepository from a stored PresenceApi provider. Each get() resolves the API and
 * hands it to newInstance, which calls the constructor directly. create() only wraps the provider
 * and does not resolve it.
 */
package com.ralvavik.school.core.presence;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PresenceRepository_Factory implements Factory<PresenceRepository> {
  private final Provider<PresenceApi> apiProvider;

  public PresenceRepository_Factory(Provider<PresenceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PresenceRepository get() {
    return newInstance(apiProvider.get());
  }

  public static PresenceRepository_Factory create(Provider<PresenceApi> apiProvider) {
    return new PresenceRepository_Factory(apiProvider);
  }

  public static PresenceRepository newInstance(PresenceApi api) {
    return new PresenceRepository(api);
  }
}

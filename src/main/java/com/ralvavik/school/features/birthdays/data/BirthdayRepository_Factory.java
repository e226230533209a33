/*
 * Supplies BirthdayRepository instances to Dagger. On each get call it takes a BirthdayApi from
 * its provider and passes it to newInstance, which constructs the repository.
 */
package com.ralvavik.school.features.birthdays.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BirthdayRepository_Factory implements Factory<BirthdayRepository> {
  private final Provider<BirthdayApi> apiProvider;

  public BirthdayRepository_Factory(Provider<BirthdayApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BirthdayRepository get() {
    // No instance is kept here, so each call returns a new repository built around the API the
    // provider currently returns.
    return newInstance(apiProvider.get());
  }

  public static BirthdayRepository_Factory create(Provider<BirthdayApi> apiProvider) {
    return new BirthdayRepository_Factory(apiProvider);
  }

  public static BirthdayRepository newInstance(BirthdayApi api) {
    return new BirthdayRepository(api);
  }
}

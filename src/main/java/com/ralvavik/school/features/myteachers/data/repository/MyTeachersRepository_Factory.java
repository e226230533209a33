/*
 * Supplies MyTeachersRepository instances to Dagger: get() pulls a MyTeachersApi from the stored
 * provider and passes it to newInstance, which calls the repository constructor.
 */
package com.ralvavik.school.features.myteachers.data.repository;

import com.ralvavik.school.features.myteachers.data.remote.MyTeachersApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyTeachersRepository_Factory implements Factory<MyTeachersRepository> {
  private final Provider<MyTeachersApi> apiProvider;

  public MyTeachersRepository_Factory(Provider<MyTeachersApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MyTeachersRepository get() {
    // The factory keeps no instance, so each call asks the provider again and builds a separate
    // repository.
    return newInstance(apiProvider.get());
  }

  public static MyTeachersRepository_Factory create(Provider<MyTeachersApi> apiProvider) {
    return new MyTeachersRepository_Factory(apiProvider);
  }

  public static MyTeachersRepository newInstance(MyTeachersApi api) {
    return new MyTeachersRepository(api);
  }
}

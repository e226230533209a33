/*
 * Supplies MyTeachersApi through MyTeachersModule: get() takes a Retrofit from its provider and
 * hands it to provideMyTeachersApi on the module's shared INSTANCE. The result is checked for null
 * before it is returned.
 */
package com.ralvavik.school.features.myteachers.di;

import com.ralvavik.school.features.myteachers.data.remote.MyTeachersApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MyTeachersModule_ProvideMyTeachersApiFactory implements Factory<MyTeachersApi> {
  private final Provider<Retrofit> retrofitProvider;

  public MyTeachersModule_ProvideMyTeachersApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyTeachersApi get() {
    return provideMyTeachersApi(retrofitProvider.get());
  }

  public static MyTeachersModule_ProvideMyTeachersApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new MyTeachersModule_ProvideMyTeachersApiFactory(retrofitProvider);
  }

  public static MyTeachersApi provideMyTeachersApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so callers of this factory never receive a null api.
    return Preconditions.checkNotNullFromProvides(MyTeachersModule.INSTANCE.provideMyTeachersApi(retrofit));
  }
}

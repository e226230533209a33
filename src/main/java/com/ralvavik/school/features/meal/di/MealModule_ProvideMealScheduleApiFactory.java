/*
 * Supplies the MealScheduleApi binding. get fetches a Retrofit from its provider and passes it to
 * provideMealScheduleApi, which calls the method of the same name on the MealModule singleton.
 */
package com.ralvavik.school.features.meal.di;

import com.ralvavik.school.features.meal.data.remote.MealScheduleApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MealModule_ProvideMealScheduleApiFactory implements Factory<MealScheduleApi> {
  private final Provider<Retrofit> retrofitProvider;

  public MealModule_ProvideMealScheduleApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MealScheduleApi get() {
    // The Retrofit is requested again on every call, so how often one is built depends on how that
    // provider is scoped.
    return provideMealScheduleApi(retrofitProvider.get());
  }

  public static MealModule_ProvideMealScheduleApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new MealModule_ProvideMealScheduleApiFactory(retrofitProvider);
  }

  public static MealScheduleApi provideMealScheduleApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // missing API fails here at injection instead of at first use.
    return Preconditions.checkNotNullFromProvides(MealModule.INSTANCE.provideMealScheduleApi(retrofit));
  }
}

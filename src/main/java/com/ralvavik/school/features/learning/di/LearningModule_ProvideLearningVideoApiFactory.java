/*
 * Turns a Retrofit instance into a LearningVideoApi by calling provideLearningVideoApi on
 * LearningModule's INSTANCE. The Retrofit object is taken from its provider only when get() runs,
 * and create builds a new factory around that provider.
 */
package com.ralvavik.school.features.learning.di;

import com.ralvavik.school.features.learning.data.LearningVideoApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LearningModule_ProvideLearningVideoApiFactory implements Factory<LearningVideoApi> {
  private final Provider<Retrofit> retrofitProvider;

  public LearningModule_ProvideLearningVideoApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LearningVideoApi get() {
    return provideLearningVideoApi(retrofitProvider.get());
  }

  public static LearningModule_ProvideLearningVideoApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new LearningModule_ProvideLearningVideoApiFactory(retrofitProvider);
  }

  public static LearningVideoApi provideLearningVideoApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null.
    // A missing API object fails here, at the point of provision, instead of later inside a
    // repository.
    return Preconditions.checkNotNullFromProvides(LearningModule.INSTANCE.provideLearningVideoApi(retrofit));
  }
}

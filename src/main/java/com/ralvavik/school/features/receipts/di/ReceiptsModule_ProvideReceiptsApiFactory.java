/*
 * Supplies ReceiptsApi to the dependency graph. Each get() reads Retrofit from its provider and
 * passes it to the provides method on ReceiptsModule.INSTANCE through the static
 * provideReceiptsApi.
 */
package com.ralvavik.school.features.receipts.di;

import com.ralvavik.school.features.receipts.data.remote.ReceiptsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ReceiptsModule_ProvideReceiptsApiFactory implements Factory<ReceiptsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ReceiptsModule_ProvideReceiptsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ReceiptsApi get() {
    return provideReceiptsApi(retrofitProvider.get());
  }

  public static ReceiptsModule_ProvideReceiptsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ReceiptsModule_ProvideReceiptsApiFactory(retrofitProvider);
  }

  public static ReceiptsApi provideReceiptsApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, so a failed API creation stops
    // here instead of surfacing later as a null ReceiptsApi.
    return Preconditions.checkNotNullFromProvides(ReceiptsModule.INSTANCE.provideReceiptsApi(retrofit));
  }
}

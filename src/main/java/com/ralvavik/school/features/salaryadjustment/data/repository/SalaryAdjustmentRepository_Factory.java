/*
 * Supplies SalaryAdjustmentRepository by wrapping a provider of SalaryAdjustmentApi. Each get()
 * resolves the API from that provider and builds a new repository through newInstance. create()
 * only stores the provider, so the API is not requested until get() is called. Whether callers
 * share an API instance depends on the provider passed in.
 */
package com.ralvavik.school.features.salaryadjustment.data.repository;

import com.ralvavik.school.features.salaryadjustment.data.remote.SalaryAdjustmentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalaryAdjustmentRepository_Factory implements Factory<SalaryAdjustmentRepository> {
  private final Provider<SalaryAdjustmentApi> apiProvider;

  public SalaryAdjustmentRepository_Factory(Provider<SalaryAdjustmentApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SalaryAdjustmentRepository get() {
    return newInstance(apiProvider.get());
  }

  public static SalaryAdjustmentRepository_Factory create(
      Provider<SalaryAdjustmentApi> apiProvider) {
    return new SalaryAdjustmentRepository_Factory(apiProvider);
  }

  public static SalaryAdjustmentRepository newInstance(SalaryAdjustmentApi api) {
    return new SalaryAdjustmentRepository(api);
  }
}

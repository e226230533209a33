/*
 * Creates a WeeklyReportRepository for Dagger from a WeeklyReportApi and a Translator. get
 * resolves both providers on each call, the API first, and passes them to newInstance, which calls
 * the constructor directly.
 */
package com.ralvavik.school.features.weeklyreport.data.repository;

import com.ralvavik.school.features.weeklyreport.data.remote.WeeklyReportApi;
import com.ralvavik.school.localization.Translator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeeklyReportRepository_Factory implements Factory<WeeklyReportRepository> {
  private final Provider<WeeklyReportApi> apiProvider;

  private final Provider<Translator> translatorProvider;

  public WeeklyReportRepository_Factory(Provider<WeeklyReportApi> apiProvider,
      Provider<Translator> translatorProvider) {
    this.apiProvider = apiProvider;
    this.translatorProvider = translatorProvider;
  }

  @Override
  public WeeklyReportRepository get() {
    return newInstance(apiProvider.get(), translatorProvider.get());
  }

  public static WeeklyReportRepository_Factory create(Provider<WeeklyReportApi> apiProvider,
      Provider<Translator> translatorProvider) {
    return new WeeklyReportRepository_Factory(apiProvider, translatorProvider);
  }

  /**
   * No null check is needed here, unlike the module-method factories, because a constructor call
   * cannot yield null.
   */
  public static WeeklyReportRepository newInstance(WeeklyReportApi api, Translator translator) {
    return new WeeklyReportRepository(api, translator);
  }
}

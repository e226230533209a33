/*
 * Builds an ExamScheduleRepository from three APIs: the exam schedule API, the employee lookup
 * API, and the file upload API from the profile feature's remote package. Each is held as a
 * Provider. get resolves all three on every call and passes them to newInstance, which calls the
 * repository constructor.
 */
package com.ralvavik.school.features.examschedule.data.repository;

import com.ralvavik.school.features.examschedule.data.remote.EmployeeLookupApi;
import com.ralvavik.school.features.examschedule.data.remote.ExamScheduleApi;
import com.ralvavik.school.features.profile.data.remote.FileUploadApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExamScheduleRepository_Factory implements Factory<ExamScheduleRepository> {
  private final Provider<ExamScheduleApi> apiProvider;

  private final Provider<EmployeeLookupApi> employeeApiProvider;

  private final Provider<FileUploadApi> uploadApiProvider;

  public ExamScheduleRepository_Factory(Provider<ExamScheduleApi> apiProvider,
      Provider<EmployeeLookupApi> employeeApiProvider, Provider<FileUploadApi> uploadApiProvider) {
    this.apiProvider = apiProvider;
    this.employeeApiProvider = employeeApiProvider;
    this.uploadApiProvider = uploadApiProvider;
  }

  @Override
  public ExamScheduleRepository get() {
    // Arguments follow the constructor's order: schedule API, then employee lookup API, then
    // upload API. The three types differ, so passing them in the wrong order fails to compile.
    return newInstance(apiProvider.get(), employeeApiProvider.get(), uploadApiProvider.get());
  }

  public static ExamScheduleRepository_Factory create(Provider<ExamScheduleApi> apiProvider,
      Provider<EmployeeLookupApi> employeeApiProvider, Provider<FileUploadApi> uploadApiProvider) {
    return new ExamScheduleRepository_Factory(apiProvider, employeeApiProvider, uploadApiProvider);
  }

  public static ExamScheduleRepository newInstance(ExamScheduleApi api,
      EmployeeLookupApi employeeApi, FileUploadApi uploadApi) {
    return new ExamScheduleRepository(api, employeeApi, uploadApi);
  }
}

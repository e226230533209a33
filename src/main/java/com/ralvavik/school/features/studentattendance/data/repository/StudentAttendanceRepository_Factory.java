/*
 * Supplies StudentAttendanceRepository objects to Dagger, each built from the StudentAttendanceApi
 * that its provider returns.
 */
package com.ralvavik.school.features.studentattendance.data.repository;

import com.ralvavik.school.features.studentattendance.data.remote.StudentAttendanceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentAttendanceRepository_Factory implements Factory<StudentAttendanceRepository> {
  private final Provider<StudentAttendanceApi> apiProvider;

  public StudentAttendanceRepository_Factory(Provider<StudentAttendanceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public StudentAttendanceRepository get() {
    // A new repository is constructed on every get(). The api is whatever apiProvider yields, and
    // whether it is shared depends on its binding.
    return newInstance(apiProvider.get());
  }

  public static StudentAttendanceRepository_Factory create(
      Provider<StudentAttendanceApi> apiProvider) {
    return new StudentAttendanceRepository_Factory(apiProvider);
  }

  /**
   * Lets callers that already hold an api build the repository without a provider.
   */
  public static StudentAttendanceRepository newInstance(StudentAttendanceApi api) {
    return new StudentAttendanceRepository(api);
  }
}

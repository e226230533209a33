/*
 * Builds TeacherAttendanceRepository for Dagger from two remote APIs, each behind a Provider.
 * get() resolves the TeacherAttendanceApi and then the SchoolApi and passes both to newInstance,
 * which calls the constructor. create() is the static way to wire the factory.
 */
package com.ralvavik.school.features.teacherattendance.data.repository;

import com.ralvavik.school.features.teacherattendance.data.remote.SchoolApi;
import com.ralvavik.school.features.teacherattendance.data.remote.TeacherAttendanceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherAttendanceRepository_Factory implements Factory<TeacherAttendanceRepository> {
  private final Provider<TeacherAttendanceApi> apiProvider;

  private final Provider<SchoolApi> schoolApiProvider;

  public TeacherAttendanceRepository_Factory(Provider<TeacherAttendanceApi> apiProvider,
      Provider<SchoolApi> schoolApiProvider) {
    this.apiProvider = apiProvider;
    this.schoolApiProvider = schoolApiProvider;
  }

  @Override
  public TeacherAttendanceRepository get() {
    return newInstance(apiProvider.get(), schoolApiProvider.get());
  }

  public static TeacherAttendanceRepository_Factory create(
      Provider<TeacherAttendanceApi> apiProvider, Provider<SchoolApi> schoolApiProvider) {
    return new TeacherAttendanceRepository_Factory(apiProvider, schoolApiProvider);
  }

  /**
   * The two parameters have different types, so swapping them fails to compile, but their order
   * must still match the repository constructor's.
   */
  public static TeacherAttendanceRepository newInstance(TeacherAttendanceApi api,
      SchoolApi schoolApi) {
    return new TeacherAttendanceRepository(api, schoolApi);
  }
}

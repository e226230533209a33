/*
 * Entry point through which a component fills a SchoolApp's injectable fields.
 */
package com.ralvavik.school;

public interface SchoolApp_GeneratedInjector {
  void injectSchoolApp(SchoolApp schoolApp);
}

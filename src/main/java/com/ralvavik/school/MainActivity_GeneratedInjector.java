/*
 * Entry point through which a component fills a MainActivity's injectable fields.
 */
package com.ralvavik.school;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}

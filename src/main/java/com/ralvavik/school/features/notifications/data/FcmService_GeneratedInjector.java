/*
 * Declares the single method that injects dependencies into an FcmService.
 */
package com.ralvavik.school.features.notifications.data;

public interface FcmService_GeneratedInjector {
  void injectFcmService(FcmService fcmService);
}

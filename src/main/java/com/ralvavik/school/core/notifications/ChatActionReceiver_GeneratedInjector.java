/*
 * Declares the hook through which the injector fills a ChatActionReceiver's fields.
 */
package com.ralvavik.school.core.notifications;

public interface ChatActionReceiver_GeneratedInjector {
  void injectChatActionReceiver(ChatActionReceiver chatActionReceiver);
}

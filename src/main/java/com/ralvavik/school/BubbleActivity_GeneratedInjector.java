/*
 * Entry point through which a component fills a BubbleActivity's injectable fields.
 */
package com.ralvavik.school;

public interface BubbleActivity_GeneratedInjector {
  void injectBubbleActivity(BubbleActivity bubbleActivity);
}

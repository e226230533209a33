/*
 * Exposes one accessor that returns a ChatBroadcastRepository to its callers.
 */
package com.ralvavik.school.features.chatbroadcast.data;

public interface ChatBroadcastEntryPoint {
    ChatBroadcastRepository chatBroadcastRepository();
}

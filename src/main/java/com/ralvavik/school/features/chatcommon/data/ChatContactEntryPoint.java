package com.ralvavik.school.features.chatcommon.data;

/** Entry point exposing the [ChatContactRepository]. */
public interface ChatContactEntryPoint {
    /**
     * Lets classes that are not injected obtain the repository.
     */
    ChatContactRepository chatContactRepository();
}

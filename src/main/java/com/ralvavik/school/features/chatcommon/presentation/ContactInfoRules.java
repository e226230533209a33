package com.ralvavik.school.features.chatcommon.presentation;

import java.util.Set;

import kotlin.collections.SetsKt;

/** Role names identifying student and parent contacts. */
public abstract class ContactInfoRules {
    /**
     * Each set holds one lowercase name, so a plain contains check matches exact case only.
     */
    public static final Set STUDENT = SetsKt.setOf("student");

    public static final Set PARENT = SetsKt.setOf("parent");
}

package com.ralvavik.school.features.sessiontype;

import kotlin.jvm.functions.Function0;

/** English label, colour and icon of a session type chip. */
public final class Look {
    /**
     * colour is held as a long, and icon is a function the caller invokes to get the icon.
     */
    public final String english;
    public final long colour;
    public final Function0 icon;

    public Look(String english, long colour, Function0 icon) {
        this.english = english;
        this.colour = colour;
        this.icon = icon;
    }
}

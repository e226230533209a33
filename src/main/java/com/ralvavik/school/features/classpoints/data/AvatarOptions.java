/*
 * Value holder for a gallery list; equals, hashCode and toString all derive from that list alone.
 */
package com.ralvavik.school.features.classpoints.data;

import java.util.ArrayList;

/**
 * Avatar option gallery returned by the server.
 */
public final class AvatarOptions {
    public final ArrayList gallery;

    public AvatarOptions(ArrayList gallery) {
        this.gallery = gallery;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity returns true first. Otherwise it is equal only to another AvatarOptions with an
        // equal gallery. gallery must be non-null, or equals and hashCode throw
        // NullPointerException.
        if (this != o) {
            return (o instanceof AvatarOptions) && gallery.equals(((AvatarOptions) o).gallery);
        }
        return true;
    }


    @Override
    public final String toString() {
        return "AvatarOptions(gallery=" + gallery + ')';
    }


    @Override
    public final int hashCode() {
        return gallery.hashCode();
    }
}

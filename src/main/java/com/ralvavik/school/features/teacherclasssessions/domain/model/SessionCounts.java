/*
 * Immutable holder for four attendance tallies: present, absent, left and excused. Equality
 * compares all four ints, and hashCode folds the same four fields with a factor of 31, so equal
 * objects hash alike.
 */
package com.ralvavik.school.features.teacherclasssessions.domain.model;

import androidx.compose.animation.core.AnimationEndReason$EnumUnboxingLocalUtility;
import androidx.compose.runtime.Anchor$$ExternalSyntheticOutline0;

public final class SessionCounts {
    public final int present;
    public final int absent;
    public final int left;
    public final int excused;

    public SessionCounts(int present, int absent, int left, int excused) {
        this.present = present;
        this.absent = absent;
        this.left = left;
        this.excused = excused;
    }

    public final int hashCode() {
        // Starts from present times 31, then feeds absent and left through the helper with 31
        // before adding excused; keep this field order matched with equals when adding fields.
        return Integer.hashCode(this.excused) + AnimationEndReason$EnumUnboxingLocalUtility.m(this.left, AnimationEndReason$EnumUnboxingLocalUtility.m(this.absent, Integer.hashCode(this.present) * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SessionCounts(present=");
        sb.append(this.present);
        sb.append(", absent=");
        sb.append(this.absent);
        sb.append(", left=");
        sb.append(this.left);
        sb.append(", excused=");
        // Passes the builder, excused and the closing parenthesis to a helper that returns the
        // finished text, such as SessionCounts(present=3, absent=1, left=0, excused=2).
        return Anchor$$ExternalSyntheticOutline0.m(sb, this.excused, ")");
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionCounts)) {
            return false;
        }
        SessionCounts sessionCounts = (SessionCounts) other;
        return this.present == sessionCounts.present && this.absent == sessionCounts.absent && this.left == sessionCounts.left && this.excused == sessionCounts.excused;
    }
}

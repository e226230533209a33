/*
 * Immutable value holding the columns, a total label and maximum, and the row and held lists.
 * equals and hashCode compare all five fields by value, folding them with multiplier 31 in
 * declaration order.
 */
package com.ralvavik.school.features.weeklyreport.presentation;

import java.util.ArrayList;
import java.util.List;

public final class MiniMarks {

    /**
     * Declared as Object but filled from a List parameter, so equals and hashCode use the list's
     * element-by-element comparison.
     */
    public final Object columns;

    public final String totalLabel;

    public final int totalMax;

    public final ArrayList rows;

    public final ArrayList held;

    /**
     * The three collections are stored by reference. A null in any of this object's reference
     * fields makes hashCode and equals throw NullPointerException.
     */
    public MiniMarks(List columns, String totalLabel, int totalMax, ArrayList rows, ArrayList held) {
        this.columns = columns;
        this.totalLabel = totalLabel;
        this.totalMax = totalMax;
        this.rows = rows;
        this.held = held;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("MiniMarks(columns=");
        sb.append(this.columns);
        sb.append(", totalLabel=");
        sb.append(this.totalLabel);
        sb.append(", totalMax=");
        sb.append(this.totalMax);
        sb.append(", rows=");
        sb.append(this.rows);
        sb.append(", held=");
        sb.append(this.held);
        sb.append(")");
        return sb.toString();
    }

    public int hashCode() {
        return this.held.hashCode() + ((this.rows.hashCode() + ((Integer.hashCode(this.totalMax) + ((this.totalLabel.hashCode() + this.columns.hashCode() * 31) * 31)) * 31)) * 31);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MiniMarks)) {
            return false;
        }
        MiniMarks miniMarks = (MiniMarks) obj;
        return this.columns.equals(miniMarks.columns) && this.totalLabel.equals(miniMarks.totalLabel) && this.totalMax == miniMarks.totalMax && this.rows.equals(miniMarks.rows) && this.held.equals(miniMarks.held);
    }
}

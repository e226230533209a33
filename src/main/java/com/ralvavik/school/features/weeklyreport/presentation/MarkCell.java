/*
 * Immutable key naming one mark cell by student id, semester and column. equals and hashCode use
 * all three ints, so it can serve as a map or set key.
 */
package com.ralvavik.school.features.weeklyreport.presentation;

public final class MarkCell {

    public final int studentId;

    public final int semester;

    public final int column;

    public MarkCell(int studentId, int semester, int column) {
        this.studentId = studentId;
        this.semester = semester;
        this.column = column;
    }

    /**
     * For MarkCell(1, 2, 3) the result is (1*31 + 2)*31 + 3 = 1026.
     */
    public int hashCode() {
        return (Integer.hashCode(studentId) * 31 + Integer.hashCode(semester)) *
        31 + Integer.hashCode(column);
    }

    public String toString() {
        return "MarkCell(studentId=" + studentId + ", semester=" + semester + ", " + "column=" + column + ")";
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MarkCell)) {
            return false;
        }
        MarkCell that = (MarkCell) other;
        if (studentId != that.studentId) {
            return false;
        }
        if (semester != that.semester) {
            return false;
        }
        return column == that.column;
    }
}

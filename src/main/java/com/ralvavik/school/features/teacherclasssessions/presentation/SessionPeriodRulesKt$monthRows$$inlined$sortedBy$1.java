/*
 * Orders SessionDay objects by their date field through a shared compare helper, with the
 * direction set by classId. Case 1 and the default pass the two dates in swapped order, which
 * reverses the order case 0 gives. With day A dated before day B, id 0 places A first and any
 * other id places B first.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation;

import androidx.core.view.WindowInsetsCompat$Type;

import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionDay;

import java.util.Comparator;

public final class SessionPeriodRulesKt$monthRows$$inlined$sortedBy$1 implements Comparator {
    // 0 sorts by date ascending, every other id by date descending
    public final int classId;

    public SessionPeriodRulesKt$monthRows$$inlined$sortedBy$1(int classId) {
        this.classId = classId;
    }

    @Override
    public final int compare(Object t, Object t2) {
        switch (classId) {
            case 0:
                return WindowInsetsCompat$Type.compareValues(((SessionDay) t).date, ((SessionDay) t2).date);
            case 1:
                return WindowInsetsCompat$Type.compareValues(((SessionDay) t2).date, ((SessionDay) t).date);
            default:
                return WindowInsetsCompat$Type.compareValues(((SessionDay) t2).date, ((SessionDay) t).date);
        }
    }
}

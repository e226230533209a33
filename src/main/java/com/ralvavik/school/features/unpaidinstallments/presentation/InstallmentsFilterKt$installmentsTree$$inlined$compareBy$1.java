/*
 * A single Comparator whose ordering is picked by the int given at construction. Value 0 compares
 * UnpaidInstallment fullName, 1 compares their getOwing() values, and 2 does the same with the
 * operands swapped. Any other value compares DeptChip names.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation;

import androidx.core.view.WindowInsetsCompat$Type;

import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment;

import java.util.Comparator;

public final class InstallmentsFilterKt$installmentsTree$$inlined$compareBy$1 implements Comparator {

    public final int $r8$classId;

    public InstallmentsFilterKt$installmentsTree$$inlined$compareBy$1(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Elements are cast without checks, so using a selector on lists of the wrong element type
        // throws ClassCastException.
        switch (this.$r8$classId) {
            case 0:
                return WindowInsetsCompat$Type.compareValues(((UnpaidInstallment) first).fullName, ((UnpaidInstallment) second).fullName);
            case 1:
                return WindowInsetsCompat$Type.compareValues(((UnpaidInstallment) first).getOwing(), ((UnpaidInstallment) second).getOwing());
            case 2:
                // Descending by amount owed
                return WindowInsetsCompat$Type.compareValues(((UnpaidInstallment) second).getOwing(), ((UnpaidInstallment) first).getOwing());
            default:
                return WindowInsetsCompat$Type.compareValues(((DeptChip) first).name, ((DeptChip) second).name);
        }
    }
}

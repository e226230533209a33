package com.ralvavik.school.features.studentevaluation.presentation;

import com.ralvavik.school.features.weeklyreport.presentation.ReportCardSkillsKt;

import java.util.Comparator;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;

/**
 * Two sort orders sharing one class: kind 0 orders role keys by their position
 * in the reference list (unknown keys last); any other kind orders positions
 * by the card skill rank of the list entry at that position (0 when out of range).
 */
public final class EvalRowRulesKt$startRoles$$inlined$sortedBy$1 implements Comparator {
    public final int kind;
    public final List order;

    public EvalRowRulesKt$startRoles$$inlined$sortedBy$1(int kind, List order) {
        this.kind = kind;
        this.order = order;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0:
                {
                    List list = order;
                    // The cast throws ClassCastException if a key is not a String.
                    int firstIndex = list.indexOf((String) first);
                    // An unknown key ranks as list.size(), after every known key, and unknown keys
                    // tie. Example: with order [a, b], a is 0, b is 1 and x is 2.
                    Integer firstRank = firstIndex < 0 ? list.size() : firstIndex;
                    int secondIndex = list.indexOf((String) second);
                    Integer secondRank = secondIndex < 0 ? list.size() : secondIndex;
                    return ComparisonsKt.compareValues(firstRank, secondRank);
                }
            default:
                {
                    int firstPosition = ((Number) first).intValue();
                    // A position outside the list reads the value 0 instead of throwing, then
                    // ranks like a real entry of 0.
                    Object fallback = 0;
                    List list = order;
                    Integer firstRank = ReportCardSkillsKt._access$cardSkillRank(((Number) (firstPosition >= 0
                            && firstPosition < list.size() ? list.get(firstPosition) : fallback)).intValue());
                    int secondPosition = ((Number) second).intValue();
                    Integer secondRank = ReportCardSkillsKt._access$cardSkillRank(((Number) (secondPosition >= 0
                            && secondPosition < list.size() ? list.get(secondPosition) : fallback)).intValue());
                    // Both ranks come back as Integer and compare in natural ascending order.
                    return ComparisonsKt.compareValues(firstRank, secondRank);
                }
        }
    }
}

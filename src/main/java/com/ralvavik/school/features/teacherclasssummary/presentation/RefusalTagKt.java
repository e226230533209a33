/*
 * Turns a refusal reason code into a localized label and builds a short tag string from an attempt
 * count, that label and an optional note, for use while composing. Both functions wrap their work
 * in a Compose replace group and close it before returning. triedTag calls refusalReasonLabel
 * inside its own group, so the label's groups nest within it. Each reason branch opens a group
 * with its own key, letting the composer tell branches apart when the code changes between passes.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.graphics.ColorKt;

import com.ralvavik.school.localization.TrKt;

import java.util.Arrays;

import kotlin.text.StringsKt;

public abstract class RefusalTagKt {
    public static final long RefusedC = ColorKt.Color(4293548044L);

    public static final String refusalReasonLabel(String str, ComposerImpl composer) {
        String label;
        // The outer group opens before branching and closes just before the return. Every path
        // below must end its inner group first so starts and ends stay balanced.
        composer.startReplaceGroup(-683830542);
        // A Java switch on a null String throws NullPointerException, so null goes to the else
        // branch, which reuses the default branch's group key and label.
        if (str != null) {
            switch (str) {
                case "outside_zone":
                    composer.startReplaceGroup(-270469398);
                    label = TrKt.tr(54, composer, "tsummary.refusal.outside_zone", "Outside school zone");
                    composer.end(false);
                    break;
                case "fake_gps":
                    composer.startReplaceGroup(-270464513);
                    label = TrKt.tr(54, composer, "tsummary.refusal.fake_gps", "Fake GPS app");
                    composer.end(false);
                    break;
                case "late_reason_needed":
                    composer.startReplaceGroup(-270473261);
                    label = TrKt.tr(54, composer, "tsummary.refusal.late_reason_needed", "Late - no reason given");
                    composer.end(false);
                    break;
                // Four location-related codes fall through to one branch and share a single group
                // key and the No location label.
                case "gps_error":
                case "gps_permission":
                case "gps_off":
                case "no_location":
                    composer.startReplaceGroup(-270460959);
                    label = TrKt.tr(54, composer, "tsummary.refusal.no_location", "No location");
                    composer.end(false);
                    break;
                case "already_saved":
                    composer.startReplaceGroup(-270475899);
                    label = TrKt.tr(54, composer, "tsummary.refusal.already_saved", "Already saved");
                    composer.end(false);
                    break;
                case "too_early":
                    composer.startReplaceGroup(-270488058);
                    label = TrKt.tr(54, composer, "tsummary.refusal.too_early", "Before lesson time");
                    composer.end(false);
                    break;
                case "weak_gps":
                    composer.startReplaceGroup(-270466725);
                    label = TrKt.tr(54, composer, "tsummary.refusal.weak_gps", "Weak GPS");
                    composer.end(false);
                    break;
                case "not_checked_in":
                    composer.startReplaceGroup(-270493049);
                    label = TrKt.tr(54, composer, "tsummary.refusal.not_checked_in", "Not checked in");
                    composer.end(false);
                    break;
                case "not_your_lesson":
                    composer.startReplaceGroup(-270482998);
                    label = TrKt.tr(54, composer, "tsummary.refusal.not_your_lesson", "Not in timetable");
                    composer.end(false);
                    break;
                case "too_late":
                    composer.startReplaceGroup(-270485500);
                    label = TrKt.tr(54, composer, "tsummary.refusal.too_late", "After lesson time");
                    composer.end(false);
                    break;
                case "not_today":
                    composer.startReplaceGroup(-270480323);
                    label = TrKt.tr(54, composer, "tsummary.refusal.not_today", "Not today");
                    composer.end(false);
                    break;
                case "checked_out":
                    composer.startReplaceGroup(-270490463);
                    label = TrKt.tr(54, composer, "tsummary.refusal.checked_out", "Checked out");
                    composer.end(false);
                    break;
                case "day_off":
                    composer.startReplaceGroup(-270478055);
                    label = TrKt.tr(54, composer, "tsummary.refusal.day_off", "Day off");
                    composer.end(false);
                    break;
                // Any unlisted code gets the generic Refused label under the same group key as the
                // null case.
                default:
                    composer.startReplaceGroup(-270458569);
                    label = TrKt.tr(54, composer, "tsummary.refusal.other", "Refused");
                    composer.end(false);
                    break;
            }
        } else {
            composer.startReplaceGroup(-270458569);
            label = TrKt.tr(54, composer, "tsummary.refusal.other", "Refused");
            composer.end(false);
        }
        composer.end(false);
        return label;
    }

    public static final String triedTag(int i, ComposerImpl composer, String str, String str2) {
        composer.startReplaceGroup(923959296);
        String triedFormat = TrKt.tr(54, composer, "tsummary.tried_n", "Tried %d\u00d7");
        Object[] objArr = {Integer.valueOf(i)};
        // String.format applies the localized pattern with the JVM default locale, so the count's
        // digits follow that locale. With i = 3 and the English text this gives Tried 3×.
        String strFormat = String.format(triedFormat, Arrays.copyOf(objArr, 1));
        String strRefusalReasonLabel = refusalReasonLabel(str, composer);
        String strConcat = "";
        // A blank or null note adds nothing. For example, i = 3, code weak_gps and note late bus
        // give Tried 3× · Weak GPS · late bus, with the note inside the isolate marks.
        if (str2 != null && !StringsKt.isBlank(str2)) {
            // Isolate the user text so its direction doesn't reorder the tag
            strConcat = " \u00b7 \u2066" + str2 + "\u2069";
        }
        String str3 = strFormat + " \u00b7 " + strRefusalReasonLabel + strConcat;
        composer.end(false);
        return str3;
    }
}

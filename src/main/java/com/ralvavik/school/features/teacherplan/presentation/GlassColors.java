/*
 * Holds an immutable set of nineteen colors, each stored as the packed long of a Compose Color,
 * and gives the set value semantics. equals compares the two sets field by field, hashCode mixes
 * all nineteen values in declaration order, and toString prints every color under its field name.
 * Two palettes built from the same nineteen values are equal and hash alike. Every method walks
 * the fields in the same order, so adding a field means adding it to the constructor, hashCode,
 * toString and equals together.
 */
package com.ralvavik.school.features.teacherplan.presentation;

import androidx.collection.IntListKt$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;
import androidx.work.NetworkType$EnumUnboxingLocalUtility;

import com.ralvavik.school.core.realtime.DeepLink$$ExternalSyntheticOutline0;

/**
 * The glass-style color palette for the teacher-plan screens: background base
 * and blobs, text colors, translucent glass panels with their edges, and the
 * accent colors.
 */
public final class GlassColors {
    /**
     * Each field is a packed Compose Color long. No method checks its contents, so any long is
     * kept as given and is only compared or printed through the Color helpers.
     */
    public final long base;

    public final long blob1;
    public final long blob2;

    public final long blob3;
    public final long ink;

    public final long muted;
    public final long chevron;

    public final long glass;
    public final long glassTop;

    public final long edgeTop;
    public final long edge;

    public final long segSelected;
    public final long divider;

    public final long track;
    public final long blue;

    public final long green;
    public final long red;

    public final long amber;
    public final long tile;

    /**
     * Takes nineteen longs in field order, so two swapped arguments still compile and give a
     * different palette without any error; each value is stored as it comes, with no checks.
     */
    public GlassColors(long base, long blob1, long blob2, long blob3, long ink, long muted, long chevron,
                       long glass, long glassTop, long edgeTop, long edge, long segSelected, long divider,
                       long track, long blue, long green, long red, long amber, long tile) {
        this.base = base;
        this.blob1 = blob1;
        this.blob2 = blob2;
        this.blob3 = blob3;
        this.ink = ink;
        this.muted = muted;
        this.chevron = chevron;
        this.glass = glass;
        this.glassTop = glassTop;
        this.edgeTop = edgeTop;
        this.edge = edge;
        this.segSelected = segSelected;
        this.divider = divider;
        this.track = track;
        this.blue = blue;
        this.green = green;
        this.red = red;
        this.amber = amber;
        this.tile = tile;
    }

    /**
     * Starts from base and feeds blob1 through amber in declaration order, each call getting the
     * next color, the running result and the multiplier 31, then adds tile last. Any field added
     * to equals must also be added here, or equal palettes could hash differently.
     */
    public final int hashCode() {
        int colorClassInit = Color.$r8$clinit;
        // Example: a base of 0x0000000100000002L has Long.hashCode 1 XOR 2 = 3, so the running
        // result starts at 93.
        int result = Long.hashCode(base) * 31;
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(blob1, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(blob2, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(blob3, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(ink, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(muted, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(chevron, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(glass, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(glassTop, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(edgeTop, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(edge, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(segSelected, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(divider, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(track, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(blue, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(green, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(red, result, 31);
        result = androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(amber, result, 31);
        // tile is added last without another factor of 31, so it shifts the result by its own
        // Long.hashCode.
        return Long.hashCode(tile) + result;
    }

    /**
     * Converts every color to text first with Color.toString_impl, so the output shows readable
     * colors instead of raw longs, then joins labels and values into one string of the form
     * GlassColors(base=..., blob1=..., ..., tile=...).
     */
    public final String toString() {
        String p0 = Color.toString_impl(base);
        String p1 = Color.toString_impl(blob1);
        String p2 = Color.toString_impl(blob2);
        String p3 = Color.toString_impl(blob3);
        String p4 = Color.toString_impl(ink);
        String p5 = Color.toString_impl(muted);
        String p6 = Color.toString_impl(chevron);
        String p7 = Color.toString_impl(glass);
        String p8 = Color.toString_impl(glassTop);
        String p9 = Color.toString_impl(edgeTop);
        String p10 = Color.toString_impl(edge);
        String p11 = Color.toString_impl(segSelected);
        String p12 = Color.toString_impl(divider);
        String p13 = Color.toString_impl(track);
        String p14 = Color.toString_impl(blue);
        String p15 = Color.toString_impl(green);
        String p16 = Color.toString_impl(red);
        String p17 = Color.toString_impl(amber);
        String p18 = Color.toString_impl(tile);
        // The builder starts with the base and blob1 entries and ends on the blob2 label. Each
        // following call appends a value, the next label, another value and the label after that,
        // so p2 to p17 must stay paired with the labels that come before them.
        StringBuilder builder = NetworkType$EnumUnboxingLocalUtility.m_3("GlassColors(base=", p0, ", blob1=", p1, ", blob2=");
        DeepLink$$ExternalSyntheticOutline0.m(builder, p2, ", blob3=", p3, ", ink=");
        DeepLink$$ExternalSyntheticOutline0.m(builder, p4, ", muted=", p5, ", chevron=");
        DeepLink$$ExternalSyntheticOutline0.m(builder, p6, ", glass=", p7, ", glassTop=");
        DeepLink$$ExternalSyntheticOutline0.m(builder, p8, ", edgeTop=", p9, ", edge=");
        DeepLink$$ExternalSyntheticOutline0.m(builder, p10, ", segSelected=", p11, ", divider=");
        DeepLink$$ExternalSyntheticOutline0.m(builder, p12, ", track=", p13, ", blue=");
        DeepLink$$ExternalSyntheticOutline0.m(builder, p14, ", green=", p15, ", red=");
        DeepLink$$ExternalSyntheticOutline0.m(builder, p16, ", amber=", p17, ", tile=");
        // The last step appends the tile value and the closing parenthesis and returns the
        // finished text.
        return androidx.collection.IntListKt$$ExternalSyntheticOutline0.m(builder, p18, ")");
    }

    /**
     * The same object returns true at once. Otherwise the other object must be a GlassColors and
     * all nineteen colors must match.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so null and objects of other types both return false here.
        if (!(other instanceof GlassColors)) {
            return false;
        }
        GlassColors colors = (GlassColors) other;
        // Color.equals_impl0 compares the packed color values, and the first mismatch returns
        // false without checking the rest. Every field used by hashCode is compared here, so
        // palettes that are equal always hash alike.
        if (!Color.equals_impl0(base, colors.base)) {
            return false;
        }
        if (!Color.equals_impl0(blob1, colors.blob1)) {
            return false;
        }
        if (!Color.equals_impl0(blob2, colors.blob2)) {
            return false;
        }
        if (!Color.equals_impl0(blob3, colors.blob3)) {
            return false;
        }
        if (!Color.equals_impl0(ink, colors.ink)) {
            return false;
        }
        if (!Color.equals_impl0(muted, colors.muted)) {
            return false;
        }
        if (!Color.equals_impl0(chevron, colors.chevron)) {
            return false;
        }
        if (!Color.equals_impl0(glass, colors.glass)) {
            return false;
        }
        if (!Color.equals_impl0(glassTop, colors.glassTop)) {
            return false;
        }
        if (!Color.equals_impl0(edgeTop, colors.edgeTop)) {
            return false;
        }
        if (!Color.equals_impl0(edge, colors.edge)) {
            return false;
        }
        if (!Color.equals_impl0(segSelected, colors.segSelected)) {
            return false;
        }
        if (!Color.equals_impl0(divider, colors.divider)) {
            return false;
        }
        if (!Color.equals_impl0(track, colors.track)) {
            return false;
        }
        if (!Color.equals_impl0(blue, colors.blue)) {
            return false;
        }
        if (!Color.equals_impl0(green, colors.green)) {
            return false;
        }
        if (!Color.equals_impl0(red, colors.red)) {
            return false;
        }
        if (!Color.equals_impl0(amber, colors.amber)) {
            return false;
        }
        if (!Color.equals_impl0(tile, colors.tile)) {
            return false;
        }
        return true;
    }
}

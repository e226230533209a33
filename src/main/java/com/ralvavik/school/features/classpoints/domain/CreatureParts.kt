/*
 * Supplies the named pieces used to assemble a creature picture. Number formatters turn
 * coordinates into SVG path text, and small helpers draw eyes, hearts and stars. Ordered maps link
 * a style name to either a body silhouette or a drawing block. Each drawing block runs with a
 * ShapeList receiver and a CreatureGeo argument. It reads y anchors g.ty, g.ey and g.my and the
 * values g.c and g.d, then adds shapes through e, p or straight to out. X positions are mostly
 * fixed and mirrored about 50, while y values are offsets from those anchors.
 */
package com.ralvavik.school.features.classpoints.domain

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin

/**
 * Holds no state. The formatters depend only on their arguments. The maps come from linkedMapOf,
 * so iterating one yields the styles in the order written here.
 */
object CreatureParts {

    // ───────────────────────── SVG path builder ─────────────────────────

    /** Formats a float as a whole number when it has no fraction, else without trailing zeros. */
    fun n(f: Float): String {
        // Truncates toward zero, then compares exactly. 12.0f gives "12"; 12.5f fails the test and
        // falls through.
        val i = f.toInt()
        if (f == i.toFloat()) return i.toString()
        // Float.toString usually already omits trailing zeros, so 2.5f stays "2.5". The trims only
        // act when the text ends in a 0 or a dot.
        return f.toString().trimEnd('0').trimEnd('.')
    }

    /** Rounds to one decimal place, halves away from zero. */
    internal fun f1(d: Double): String {
        // BigDecimal(double) keeps the exact binary value. 2.35 becomes 2.35000000000000008…, and
        // the rounding below works on that value.
        val value = BigDecimal(abs(d))
        val floored = value.setScale(1, RoundingMode.FLOOR)
        // Example: 2.35 floors to 2.3 and leaves 0.0500…09, which is at least 0.05, giving 2.4.
        // 0.15 is stored as 0.1499…, so it gives "0.1". The result always has one decimal, so 3.0
        // gives "3.0".
        val s = (if (value.subtract(floored) >= BigDecimal("0.05")) floored.add(BigDecimal("0.1")) else floored).toPlainString()
        // The sign is added back only after the magnitude is rounded. So -2.35 yields "-2.4",
        // which is what sends halves away from zero.
        return if (d < 0.0) "-$s" else s
    }

    /** Format a double without trailing zeros. */
    internal fun js(d: Double): String {
        // Whole values print as integers, so 72.0 gives "72". Below 1e15 a Double holds every
        // integer exactly, so toLong loses nothing.
        if (d == floor(d) && abs(d) < 1e15) return d.toLong().toString()
        // Six decimals hide binary noise. For example, 0.9*4+72 prints as "75.600000" and trims to
        // "75.6". Locale.ROOT keeps a dot as the separator in any device locale.
        return "%.6f".format(Locale.ROOT, d).trimEnd('0').trimEnd('.')
    }

    /**
     * Draws two radius-9 discs at fixed x 40 and 60. The eye styles call it before drawing their
     * own pupils.
     */
    fun balls(s: ShapeList, g: CreatureGeo) {
        s.e(40f, g.ey, 9f, 9f, 0xFFFFFFFF, g.d, 1.5f)
        s.e(60f, g.ey, 9f, 9f, 0xFFFFFFFF, g.d, 1.5f)
    }

    /**
     * Stacks three ellipses. The first has radius r at cx. The second has radius r/2, shifted one
     * unit right and one down. The third has radius 0.18r, two right and one up. For r = 8 the two
     * smaller radii are 4 and 1.44.
     */
    fun eye(s: ShapeList, g: CreatureGeo, cx: Float, r: Float) {
        s.e(cx, g.ey, r, r, 0xFFFFFFFF, g.d, 1.5f)
        s.e(cx + 1, g.ey + 1, r * 0.5f, r * 0.5f, 0xFF1B1F2A)
        // highlight
        s.e(cx + 2, g.ey - 1, r * 0.18f, r * 0.18f, 0xFFFFFFFF)
    }

    /**
     * Starts at the tip (x, y + 0.9·size). Two cubic curves run through the left and right lobes
     * and meet at the notch (x, y − 0.4·size). For x 30, y 72, size 4: tip 75.6, outer control x
     * 23.6 and 36.4, notch 70.4.
     */
    fun heart(s: ShapeList, x: Double, y: Double, size: Double, fill: Long) {
        val bottom = js(0.9 * size + y)
        val outer = 1.6 * size
        val side = y - 0.2 * size
        val inner = 0.6 * size
        val peak = y - 1.3 * size
        s.p(
            "M${js(x)} $bottom C${js(x - outer)} ${js(side)} ${js(x - inner)} ${js(peak)} ${js(x)} ${js(y - 0.4 * size)}" +
                " C${js(x + inner)} ${js(peak)} ${js(x + outer)} ${js(side)} ${js(x)} ${bottom}Z",
            fill,
        )
    }

    /**
     * Builds ten vertices 36° apart. Even i uses radius r and odd i uses 0.45r. Starting at −90°
     * puts vertex 0 at (cx, cy − r); for cx 50, cy 10, r 7 that is "M50.0 3.0".
     */
    fun star(s: ShapeList, cx: Double, cy: Double, r: Double, fill: Long, stroke: Long?) {
        val inner = r * 0.45
        val pts = StringBuilder()
        for (i in 0 until 10) {
            val ang = (PI * 2.0 / 10.0) * i - PI / 2.0
            val rad = if (i % 2 == 1) inner else r
            val x = cx + cos(ang) * rad
            val y = cy + sin(ang) * rad
            pts.append(if (i == 0) "M" else "L").append(f1(x)).append(' ').append(f1(y))
        }
        pts.append('Z')
        // Passes a stroke width of 1.2 only when a stroke colour is given, otherwise 0.
        s.p(pts.toString(), fill, stroke, if (stroke != null) 1.2f else 0f)
    }

    // Lets the drawing blocks below be typed with a ShapeList receiver.
    private fun part(block: ShapeList.(CreatureGeo) -> Unit): ShapeList.(CreatureGeo) -> Unit = block

    // ───────────────────────── Body templates (silhouette) ─────────────────────────

    val BODY = linkedMapOf(
        "blob" to BodyPart("M50 22 C74 22 84 42 84 62 C84 82 70 90 50 90 C30 90 16 82 16 62 C16 42 26 22 50 22Z", 22f, true),
        "tall" to BodyPart("M50 14 C70 14 78 32 78 56 C78 82 68 90 50 90 C32 90 22 82 22 56 C22 32 30 14 50 14Z", 14f, true),
        "round" to BodyPart("M50 24 C76 24 88 44 88 60 C88 80 72 90 50 90 C28 90 12 80 12 60 C12 44 24 24 50 24Z", 22f, true),
        "pear" to BodyPart("M50 20 C64 20 70 34 72 46 C84 56 86 70 80 80 C74 88 62 90 50 90 C38 90 26 88 20 80 C14 70 16 56 28 46 C30 34 36 20 50 20Z", 20f, true),
        "bean" to BodyPart("M50 18 C70 18 80 34 78 52 C76 66 84 78 76 86 C68 92 32 92 24 86 C16 78 22 64 22 50 C22 32 32 18 50 18Z", 18f, true),
        "box" to BodyPart("M30 24 Q22 24 22 32 L22 82 Q22 90 30 90 L70 90 Q78 90 78 82 L78 32 Q78 24 70 24Z", 24f, true),
        "ghost" to BodyPart("M50 18 C72 18 82 36 82 56 L82 88 L74 82 L66 88 L58 82 L50 88 L42 82 L34 88 L26 82 L18 88 L18 56 C18 36 28 18 50 18Z", 18f, false),
        "chubby" to BodyPart("M50 30 C80 30 92 50 92 66 C92 84 76 90 50 90 C24 90 8 84 8 66 C8 50 20 30 50 30Z", 30f, true),
    )

    // ───────────────────────── Top accessories ─────────────────────────
    val TOP = linkedMapOf<String, ShapeList.(CreatureGeo) -> Unit>(
        "horns" to part { g ->
            p("M64 ${n(g.ty + 4)} Q76 ${n(g.ty - 4)} 74 ${n(g.ty - 16)}", stroke = 0xFFED9121, sw = 3.2f)
            // Mirrors the first horn about x = 50 (64↔36, 76↔24, 74↔26). Each curve runs from g.ty
            // + 4 up to g.ty − 16.
            p("M36 ${n(g.ty + 4)} Q24 ${n(g.ty - 4)} 26 ${n(g.ty - 16)}", stroke = 0xFFED9121, sw = 3.2f)
        },
        "ears" to part { g ->
            e(32f, g.ty - 18f, 9f, 14f, g.c, g.d, 2f)
            // Centres both outer ears 18 above g.ty, using g.c and g.d.
            e(68f, g.ty - 18f, 9f, 14f, g.c, g.d, 2f)
            // Adds smaller inner ellipses at the same centres after the outer ones.
            e(32f, g.ty - 18f, 5f, 8f, 0xFFFCB6B6)
            e(68f, g.ty - 18f, 5f, 8f, 0xFFFCB6B6)
        },
        "antenna" to part { g ->
            val ty = g.ty
            // 2 + ty is Int plus Float, which stays Float. Both stalks share these three y strings
            // and differ only in their mirrored x.
            val base = n(2 + ty)
            val mid = n(ty - 10)
            val tip = n(ty - 14)
            p("M44 $base Q40 $mid 34 $tip", fill = null, stroke = g.d, sw = 2.5f)
            // Centres the bulb at ty − 15, one unit past the stalk tip at ty − 14. It also sits
            // one unit outward in x (33 against 34, 67 against 66).
            e(33f, ty - 15, 4.5f, 4.5f, 0xFFFFE066, g.d, 1.5f)
            p("M56 $base Q60 $mid 66 $tip", fill = null, stroke = g.d, sw = 2.5f)
            e(67f, ty - 15, 4.5f, 4.5f, 0xFFFFE066, g.d, 1.5f)
        },
        "leaf" to part { g ->
            val y = g.ty
            // The stem ends at (52, y − 12). The blade path starts and closes at that same point,
            // so the two join.
            val cy = n(y + 2)
            val tip = n(y - 8)
            val tipy = n(y - 12)
            p("M50 $cy Q50 $tip 52 $tipy", fill = null, stroke = 0xFF2F7D3B, sw = 2.5f)
            p("M52 ${n(y - 12)} Q66 ${n(y - 20)} 70 ${n(y - 8)} Q60 ${n(y - 4)} 52 ${n(y - 12)}Z", fill = 0xFF57C26A, stroke = 0xFF2F7D3B, sw = 1.5f)
        },
        "none" to part { _ -> },
        "bunny" to part { g ->
            val ly = g.ty - 10f
            // Centres both ears 10 above g.ty. The inner ellipses reuse these centres with smaller
            // radii.
            e(38f, ly, 7f, 18f, g.c, g.d, 2f)
            e(62f, ly, 7f, 18f, g.c, g.d, 2f)
            e(38f, ly, 3f, 11f, 0xFFFFC2D4)
            e(62f, ly, 3f, 11f, 0xFFFFC2D4)
        },
        "cat" to part { g ->
            val a1yl = n(g.ty + 12); val a1y = n(g.ty - 12); val a1by = n(g.ty + 2)
            // Draws the left ear with base corners at ty + 12 and ty + 2 and the peak at ty − 12.
            // The right ear repeats the same y values mirrored about 50.
            p("M26 $a1yl L30 $a1y L46 ${a1by}Z", g.c, g.d, 2f, join = "round")
            val a2yl = n(g.ty + 12); val a2y = n(g.ty - 12); val a2by = n(g.ty + 2)
            p("M74 $a2yl L70 $a2y L54 ${a2by}Z", g.c, g.d, 2f, join = "round")
            // Puts both inner-ear triangles in one path as two subpaths, each inside its outer
            // ear.
            p("M31 ${n(g.ty + 4)} L33 ${n(g.ty - 5)} L40 ${n(g.ty + 2)}Z M69 ${n(g.ty + 4)} L67 ${n(g.ty - 5)} L60 ${n(g.ty + 2)}Z", 0xFFFFC2D4)
        },
        "unicorn" to part { g ->
            val h1 = n(g.ty - 20)
            val lx = n(g.ty + 4)
            val rx = n(g.ty + 4)
            // Draws the horn from its apex at ty − 20 down to a base at ty + 4 between x 44 and
            // 56. lx and rx hold the same text.
            p("M50 $h1 L44 $lx L56 ${rx}Z", 0xFFFFE8A3, 0xFFD4A92A, 1.5f, join = "round")
            // Draws two slanted stroke-only lines across the horn, as separate subpaths.
            p("M46 ${n(g.ty - 4)} L54 ${n(g.ty - 8)} M45 ${n(g.ty + 1)} L55 ${n(g.ty - 3)}", fill = null, stroke = 0xFFD4A92A, sw = 1.3f)
        },
        "spikes" to part { g ->
            val ty = g.ty
            // Builds a ridge symmetric about 50. Its ends sit at ty + 10, the side teeth at ty −
            // 4, the valleys at ty + 4 and the centre peak at ty − 10.
            val left = n(ty + 10); val low = n(ty - 4); val mid = n(ty + 4)
            p(
                "M28 $left L33 $low L40 $mid L50 ${n(ty - 10)} L60 $mid L67 $low L72 ${left}Z",
                g.d, g.d, 1.5f, join = "round",
            )
        },
        "tuft" to part { g ->
            val ty = g.ty; val ly = n(ty + 4); val my = n(ty - 8); val mn = n(ty - 12); val ry = n(ty - 8)
            // Closes one filled tuft between x 42 and 58. Its middle control reaches ty − 18.
            p("M42 $ly Q40 $mn 48 $my Q50 ${n(ty - 18)} 56 $ry Q64 $mn 58 ${n(ty + 4)}Z", g.d)
        },
        "staranten" to part { g ->
            val ty = g.ty
            p("M50 ${n(2 + ty)} L50 ${n(ty - 10)}", fill = null, stroke = g.d, sw = 2.5f)
            // this is the receiver passed on. The star's lower points reach about ty − 8.3, below
            // the stalk top at ty − 10, so the two overlap.
            star(this, 50.0, ty - 14.0, 7.0, 0xFFFFD43B, 0xFFC99A06)
        },
    )

    // ───────────────────────── Patterns ─────────────────────────
    val PAT = linkedMapOf<String, ShapeList.(CreatureGeo) -> Unit>(
        "spots" to part { g ->
            val d = g.d
            // Uses fixed positions that ignore the geometry anchors. The spots use g.d with op
            // 0.45.
            e(28f, 70f, 4f, 4f, d, op = 0.45f)
            e(72f, 66f, 5f, 5f, d, op = 0.45f)
            e(66f, 80f, 3f, 3f, d, op = 0.45f)
        },
        "belly" to part { _ -> e(50f, 76f, 18f, 12f, 0xFFFFFFFF, op = 0.55f) },
        "stripes" to part { g ->
            val d = g.d
            // Two stroke-only arcs across the lower body, each bowing toward smaller y in the
            // middle.
            p("M20 70 Q50 64 80 70", fill = null, stroke = d, sw = 3f, op = 0.45f)
            p("M22 80 Q50 74 78 80", fill = null, stroke = d, sw = 3f, op = 0.45f)
        },
        "plain" to part { _ -> },
        "hearts" to part { _ ->
            heart(this, 30.0, 72.0, 4.0, 0xFFFFFFFF)
            heart(this, 70.0, 70.0, 5.0, 0xFFFFFFFF)
            heart(this, 56.0, 82.0, 3.5, 0xFFFFFFFF)
        },
        "stars" to part { _ ->
            star(this, 30.0, 72.0, 5.0, 0xFFFFF6C2, null)
            star(this, 70.0, 70.0, 6.0, 0xFFFFF6C2, null)
            star(this, 56.0, 82.0, 4.0, 0xFFFFF6C2, null)
        },
        "freckles" to part { g ->
            val pts = listOf(
                30f to 14f, 34f to 17f, 27f to 18f,
                70f to 14f, 66f to 17f, 73f to 18f,
            )
            // Adds the offsets to g.ey only in y, so the freckles follow the eyes. X is absolute,
            // with three per cheek mirrored about 50.
            for ((dx, dy) in pts) e(dx, g.ey + dy, 1.2f, 1.2f, g.d)
        },
        "patch" to part { _ ->
            heart(this, 50.0, 74.0, 10.0, 0x99FFFFFF.toInt().toLong() and 0xFFFFFFFFL)
        },
    )

    // ───────────────────────── Eyes ─────────────────────────
    val EYES = linkedMapOf<String, ShapeList.(CreatureGeo) -> Unit>(
        "two" to part { g ->
            eye(this, g, 40f, 8f)
            eye(this, g, 60f, 8f)
        },
        "one" to part { g -> eye(this, g, 50f, 10f) },
        "three" to part { g ->
            eye(this, g, 34f, 6f); eye(this, g, 50f, 6f); eye(this, g, 66f, 6f)
        },
        "sleepy" to part { g ->
            val cy = g.ey
            // Each arc spans 14 units. Its control point lies 5 greater in y than g.ey, so the
            // curve bows toward larger y.
            p("M33 ${n(cy)} Q40 ${n(cy + 5)} 47 ${n(cy)}", stroke = 0xFF1A2231, sw = 3f)
            p("M53 ${n(cy)} Q60 ${n(cy + 5)} 67 ${n(cy)}", stroke = 0xFF1A2231, sw = 3f)
        },
        "sparkle" to part { g ->
            val pupilColor = 0xFF1A2231
            // Calls balls first to supply the white backdrops for the pupil strokes.
            balls(this, g)
            val up = n(g.ey)
            val dn = n(g.ey + 1)
            // Each pupil is a one-unit vertical stroke from ey to ey + 1, with two-unit crossbars
            // at both ends.
            p("M40 $up L40 $dn M39 $up L41 $up M39 $dn L41 $dn", stroke = pupilColor, sw = 1.6f)
            p("M60 $up L60 $dn M59 $up L61 $up M59 $dn L61 $dn", stroke = pupilColor, sw = 1.6f)
        },
        "stars" to part { g ->
            balls(this, g)
            star(this, 40.0, g.ey.toDouble(), 6.0, 0xFF1B1F2A, null)
            star(this, 60.0, g.ey.toDouble(), 6.0, 0xFF1B1F2A, null)
        },
        "hearts" to part { g ->
            balls(this, g)
            heart(this, 40.0, g.ey.toDouble(), 5.0, 0xFFE5484D)
            heart(this, 60.0, g.ey.toDouble(), 5.0, 0xFFE5484D)
        },
        "wink" to part { g ->
            eye(this, g, 40f, 8f)
            // Keeps a full left eye. The right side is only an arc from 53 to 67 whose control
            // point lies 6 above g.ey.
            p("M53 ${n(g.ey + 1)} Q60 ${n(g.ey - 6)} 67 ${n(g.ey + 1)}", fill = null, stroke = 0xFF1B1F2A, sw = 3f, cap = "round")
        },
    )

    // ───────────────────────── Mouths ─────────────────────────
    val MOUTH = linkedMapOf<String, ShapeList.(CreatureGeo) -> Unit>(
        "grin" to part { g ->
            val my = g.my
            // The Z closes the mouth along a straight top edge. A quadratic reaches y halfway
            // between its ends and its control point, so the bottom lies at my + 7.
            p("M38 ${n(my)} Q50 ${n(my + 14)} 62 ${n(my)}Z", 0xFF7A1F2B)
            // This inner curve's middle lies at my + 7.5, against the outline's my + 7.
            p("M42 ${n(my + 5)} Q50 ${n(my + 10)} 58 ${n(my + 5)}", 0xFFFF8FA3)
        },
        "teeth" to part { g ->
            val my = g.my
            p("M36 ${n(my)} Q50 ${n(my + 16)} 64 ${n(my)}Z", 0xFF7A1F2B)
            // Adds two triangles just below the top edge. my + 1.5f makes n emit a fraction; for
            // my = 60 it gives "61.5".
            p(
                "M40 ${n(my + 1)} L44 ${n(my + 6)} L48 ${n(my + 1.5f)}Z M52 ${n(my + 1.5f)} L56 ${n(my + 6)} L60 ${n(my + 1)}Z",
                0xFFFFFFFF,
            )
        },
        "smile" to part { g ->
            val my = g.my
            p("M40 ${n(my)} Q50 ${n(my + 9)} 60 ${n(my)}", fill = null, stroke = 0xFF1B1F2A, sw = 3f, cap = "round")
        },
        "wow" to part { g ->
            e(50f, g.my + 4, 6f, 7f, 0xFF7A1F2B)
        },
        "tongue" to part { g ->
            val my = g.my
            // Uses the same outline as grin.
            p("M38 ${n(my)} Q50 ${n(my + 14)} 62 ${n(my)}Z", 0xFF7A1F2B)
            // Closes the tongue from my + 5 with its control at my + 15, so it bottoms at my + 10,
            // past the mouth's my + 7.
            p("M45 ${n(my + 5)} Q50 ${n(my + 15)} 55 ${n(my + 5)}Z", 0xFFFF8FA3)
        },
        "cat" to part { g ->
            val my = g.my
            // Joins two humps at x 50. Each dips to my + 3.5 at its middle.
            p("M40 ${n(my)} Q45 ${n(my + 7)} 50 ${n(my)} Q55 ${n(my + 7)} 60 ${n(my)}", fill = null, stroke = 0xFF1B1F2A, sw = 3f, cap = "round")
        },
        "fang" to part { g ->
            val my = g.my
            p("M40 ${n(my)} Q50 ${n(my + 9)} 60 ${n(my)}", fill = null, stroke = 0xFF1B1F2A, sw = 3f, cap = "round")
            val a = n(my + 3); val b = n(my + 9); val c = n(my + 4)
            // Draws a small triangle from my + 3 and my + 4 down to a tip at my + 9, just below
            // the smile's lowest point at my + 4.5.
            p("M44 $a L46 $b L48 ${c}Z", 0xFFFFFFFF, 0xFF1B1F2A, 1f)
        },
        "ooh" to part { g ->
            e(50f, g.my + 4, 4f, 4f, fill = null, stroke = 0xFF1B1F2A, sw = 2.6f)
        },
    )

    // ───────────────────────── Accessories ─────────────────────────
    val ACC = linkedMapOf<String, ShapeList.(CreatureGeo) -> Unit>(
        "none" to part { _ -> },
        "glasses" to part { g ->
            val lns = 0xFF1B1F2A
            e(40f, g.ey, 10f, 10f, fill = null, stroke = lns, sw = 2.5f)
            e(60f, g.ey, 10f, 10f, fill = null, stroke = lns, sw = 2.5f)
            // Rings of radius 10 around x 40 and 60 meet at x 50. The bridge from 49 to 51 covers
            // that join.
            p("M49 ${n(g.ey)} L51 ${n(g.ey)}", fill = null, stroke = lns, sw = 2.5f)
        },
        "cap" to part { g ->
            val cy = g.ty
            // Spans the dome from x 24 to 76, closed along ty + 14. With its control at ty − 14,
            // its top is exactly ty.
            p("M24 ${n(cy + 14)} Q50 ${n(cy - 14)} 76 ${n(cy + 14)}Z", 0xFFE5484D, 0xFF9E2A2E, 2f)
            // Extends the brim right from x 70 to 90, sharing the dome's red fill.
            p("M70 ${n(cy + 12)} Q86 ${n(cy + 12)} 90 ${n(cy + 18)} L70 ${n(cy + 16)}Z", 0xFFE5484D)
        },
        "crown" to part { g ->
            val cy = g.ty
            // Puts the base at ty + 6 with three peaks, the centre one highest at ty − 16.
            p(
                "M32 ${n(cy + 6)} L34 ${n(cy - 12)} L42 ${n(cy - 2)} L50 ${n(cy - 16)} L58 ${n(cy - 2)} L66 ${n(cy - 12)} L68 ${n(cy + 6)}Z",
                0xFFFFD43B, 0xFFC99A06, 2f,
            )
            // Places the jewel at ty − 4, below the centre peak.
            e(50f, cy - 4, 3f, 3f, 0xFFE5484D)
        },
        "bow" to part { g ->
            val cx = 50f; val cyf = g.ty + 4f
            // Draws two triangles meeting at (50, ty + 4). Each opens to a vertical edge from ty −
            // 6 to ty + 14, at x 36 or 64.
            p("M50 ${n(cyf)} L36 ${n(g.ty - 6)} L36 ${n(g.ty + 14)}Z M50 ${n(cyf)} L64 ${n(g.ty - 6)} L64 ${n(g.ty + 14)}Z", 0xFFFF6FA8, 0xFFC2457A, 1.5f)
            // Draws the knot after the wings, at their shared point.
            e(cx, cyf, 4f, 4f, 0xFFC2457A)
        },
        "phones" to part { g ->
            val ey = g.ey
            // band
            p("M20 ${n(ey)} Q20 ${n(g.ty - 2)} 50 ${n(g.ty - 2)} Q80 ${n(g.ty - 2)} 80 ${n(ey)}", fill = null, stroke = 0xFF2B2F3A, sw = 4f)
            // ear cups
            out.add(CreatureShape.RectShape(12f, ey - 8, 12f, 18f, 5f, 0xFF2B2F3A, null, 0f))
            // Mirrors the first cup at x 76. Both go straight into out as RectShape objects
            // instead of through e or p.
            out.add(CreatureShape.RectShape(76f, ey - 8, 12f, 18f, 5f, 0xFF2B2F3A, null, 0f))
        },
        "scarf" to part { g ->
            val cy = g.my
            // Draws an 8-unit-thick band that follows two parallel curves below the mouth.
            p("M26 ${n(cy + 10)} Q50 ${n(cy + 20)} 74 ${n(cy + 10)} L74 ${n(cy + 18)} Q50 ${n(cy + 28)} 26 ${n(cy + 18)}Z", fill = 0xFF4C9AFF, stroke = 0xFF2A6BC4, sw = 1.5f)
            // Hangs the tail from cy + 16, overlapping the band's lower edge.
            out.add(CreatureShape.RectShape(58f, cy + 16, 9f, 16f, 2f, 0xFF4C9AFF, 0xFF2A6BC4, 1.5f))
        },
        "pack" to part { g ->
            out.add(CreatureShape.RectShape(10f, g.ey + 6, 14f, 26f, 5f, 0xFF8B5E3C, 0xFF5E3C22, 1.5f))
        },
        "wizard" to part { g ->
            val cy = g.ty
            // Puts the apex 34 units above the base line at ty + 8.
            p("M30 ${n(cy + 8)} L50 ${n(cy - 26)} L70 ${n(cy + 8)}Z", fill = 0xFF6E56CF, stroke = 0xFF4B3A99, sw = 2f, join = "round")
            // Centres the brim on the base line.
            e(50f, cy + 8f, 24f, 4f, 0xFF4B3A99)
            // Draws two stars on the hat, centred at ty − 6 and ty + 1.
            star(this, 48.0, cy - 6.0, 4.0, 0xFFFFD43B, null)
            star(this, 58.0, cy + 1.0, 2.6, 0xFFFFD43B, null)
        },
        "party" to part { g ->
            val cy = g.ty
            // Runs the cone from a base at ty + 6 to a tip at ty − 22.
            p("M38 ${n(cy + 6)} L50 ${n(cy - 22)} L62 ${n(cy + 6)}Z", 0xFF4CC38A, 0xFF2E8A5E, 1.5f, join = "round")
            // Draws two stroke-only bands across the cone at ty − 4 and ty − 12.
            p("M42 ${n(cy - 4)} L58 ${n(cy - 4)} M45 ${n(cy - 12)} L55 ${n(cy - 12)}", fill = null, stroke = 0xFFFFD43B, sw = 2.5f)
            // Centres the pom-pom at ty − 23, one unit above the tip.
            e(50f, cy - 23, 3.5f, 3.5f, 0xFFFF6FA8)
        },
        "flower" to part { g ->
            val cx = 70f
            // Places five petals at 72° steps on a circle of radius 6 around (70, ty + 4).
            for (i in arrayOf(0, 72, 144, 216, 288)) {
                val a = i * PI / 180
                // f1 rounds each coordinate to one decimal, and toFloat parses it back. At 72°, 70
                // + 6·cos 72° is about 71.854, giving "71.9" and then 71.9f.
                e(f1(cx + 6 * cos(a)).toFloat(), f1(g.ty + 4.0 + 6 * sin(a)).toFloat(), 4.5f, 4.5f, 0xFFFF8FB1)
            }
            // Draws the centre after the petals.
            e(cx, g.ty + 4, 3.5f, 3.5f, 0xFFFFD43B)
        },
        "shades" to part { g ->
            val ey = g.ey
            // Covers both lenses with one shape. The straight top sits at ey − 8, two lobes bow
            // through controls at ey + 10, and the bridge runs at ey + 3.
            p(
                "M28 ${n(ey - 8)} L72 ${n(ey - 8)} L70 ${n(ey + 4)} Q62 ${n(ey + 10)} 54 ${n(ey + 3)} L46 ${n(ey + 3)} Q38 ${n(ey + 10)} 30 ${n(ey + 4)}Z",
                0xFF1B1F2A,
            )
            // Adds a short white glint on the left lens with op 0.6.
            p("M33 ${n(ey - 5)} L40 ${n(ey - 5)}", fill = null, stroke = 0xFFFFFFFF, sw = 2f, op = 0.6f)
        },
        "medal" to part { g ->
            val my = g.my
            // Draws two ribbon strokes from my + 8 that converge toward x 48 and 52 at my + 20.
            p("M44 ${n(my + 8)} L48 ${n(my + 20)} M56 ${n(my + 8)} L52 ${n(my + 20)}", fill = null, stroke = 0xFFE5484D, sw = 3f)
            e(50f, my + 24f, 6f, 6f, 0xFFFFD43B, 0xFFC99A06, 1.5f)
            // Centres the star on the disc at my + 24, with the disc's darker colour as its fill.
            star(this, 50.0, my + 24.0, 3.0, 0xFFC99A06, null)
        },
        "bowtie" to part { g ->
            val my = g.my
            val yy = my + 14
            // Puts the wing edges 5 above and 5 below the knot line yy = my + 14.
            val ny = n(my + 9); val by = n(my + 19)
            p("M50 ${n(yy)} L40 $ny L40 ${by}Z M50 ${n(yy)} L60 $ny L60 ${by}Z", 0xFFE5484D, 0xFF9E2A2E, 1.2f)
            // Draws the knot after the wings, at their shared point (50, yy).
            e(50f, yy, 2.6f, 2.6f, 0xFF9E2A2E)
        },
    )
}

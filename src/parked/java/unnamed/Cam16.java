/*
 * Converts colors to and from a CAM16-style appearance space of hue, chroma, J and the J*, a*, b*
 * coordinates. a() takes an ARGB int through two 3x3 matrix products, per-channel gains and a
 * compressive response, then to opponent axes, hue, J and chroma. b() builds the record straight
 * from J, chroma and hue. c() runs the steps back to x, y, z. a() and b() always read m23.k, while
 * c() uses the conditions it is given, so only c(m23.k) retraces a().
 */
package unnamed;

import android.graphics.Color;

/**
 * Immutable color record whose fields mirror the constructor: hue in degrees, chroma, J, then J*,
 * a*, b*.
 */
public final class Cam16 {
    public final float a;
    public final float b;
    public final float c;
    public final float d;
    public final float e;
    public final float f;

    public Cam16(float hue, float chroma, float lightness, float jstar, float astar, float bstar) {
        this.a = hue;
        this.b = chroma;
        this.c = lightness;
        this.d = jstar;
        this.e = astar;
        this.f = bstar;
    }

    /**
     * Only red, green and blue are read, so the alpha byte of argb has no effect on the result.
     */
    public static Cam16 a(int argb) {
        m23 viewingConditions = m23.k;
        float red = CoroutineScopes.J(Color.red(argb));
        float green = CoroutineScopes.J(Color.green(argb));
        float blue = CoroutineScopes.J(Color.blue(argb));
        float[][] rgbToXyz = CoroutineScopes.srgbToXyz;
        float[] rgbToXyzRow0 = rgbToXyz[0];
        // Each of x, y, z is one row of srgbToXyz dotted with the three channels; coneL, coneM and
        // coneS apply the second matrix to x, y, z the same way.
        float x = (rgbToXyzRow0[0] * red) + (rgbToXyzRow0[1] * green) + (rgbToXyzRow0[2] * blue);
        float[] rgbToXyzRow1 = rgbToXyz[1];
        float y = (rgbToXyzRow1[0] * red) + (rgbToXyzRow1[1] * green) + (rgbToXyzRow1[2] * blue);
        float[] rgbToXyzRow2 = rgbToXyz[2];
        float z = (rgbToXyzRow2[0] * red) + (rgbToXyzRow2[1] * green) + (rgbToXyzRow2[2] * blue);
        float[][] xyzToCone = CoroutineScopes.a;
        float[] xyzToConeRow0 = xyzToCone[0];
        float coneL = (xyzToConeRow0[0] * x) + (xyzToConeRow0[1] * y) + (xyzToConeRow0[2] * z);
        float[] xyzToConeRow1 = xyzToCone[1];
        float coneM = (xyzToConeRow1[0] * x) + (xyzToConeRow1[1] * y) + (xyzToConeRow1[2] * z);
        float[] xyzToConeRow2 = xyzToCone[2];
        float coneS = (xyzToConeRow2[0] * x) + (xyzToConeRow2[1] * y) + (xyzToConeRow2[2] * z);
        float[] rgbD = viewingConditions.g;
        float rD = rgbD[0] * coneL;
        float gD = rgbD[1] * coneM;
        float bD = rgbD[2] * coneS;
        float fl = viewingConditions.i;
        float nc = viewingConditions.d;
        float aw = viewingConditions.a;
        float flInvNc = viewingConditions.h;
        // The power is taken on the magnitude because a negative base gives NaN; signum restores
        // the sign below.
        float rp = (float) Math.pow(((Math.abs(rD) * flInvNc) / 100.0d), 0.42d);
        float gp = (float) Math.pow(((Math.abs(gD) * flInvNc) / 100.0d), 0.42d);
        float bp = (float) Math.pow(((Math.abs(bD) * flInvNc) / 100.0d), 0.42d);
        // Example: if |rD| * flInvNc / 100 is 1, rp is 1 and rp3 is 400 / 28.13, about 14.22; the
        // response grows toward 400 but stays below it for any finite input.
        float rp2 = (Math.signum(rD) * 400.0f) * rp;
        float rp3 = rp2 / (rp + 27.13f);
        float gp2 = (Math.signum(gD) * 400.0f) * gp;
        float gp3 = gp2 / (gp + 27.13f);
        float bp2 = (Math.signum(bD) * 400.0f) * bp;
        float bp3 = bp2 / (bp + 27.13f);
        // Equal rp3, gp3 and bp3 give (-12 + 11 + 1) / 11 = 0 for redness and (2 - 2) / 9 = 0 for
        // yellowness, so a neutral response has no hue direction.
        float redness = (float) (gp3 * -12.0d + rp3 * 11.0d + bp3) / 11.0f;
        float yellowness = (float) ((rp3 + gp3) - bp3 * 2.0d) / 9.0f;
        float gp20 = gp3 * 20.0f;
        float a2 = (rp3 * 40.0f + gp20 + bp3) / 20.0f;
        float b2 = (21.0f * bp3 + (rp3 * 20.0f + gp20)) / 20.0f;
        // atan2 yields -180..180 degrees, so only the negative branch can fire; -30 becomes 330.
        float hRad = (float) Math.atan2(yellowness, redness);
        float hDeg = (180.0f * hRad) / 3.1415927f;
        if (hDeg < 0.0f) {
            hDeg += 360.0f;
        } else if (hDeg >= 360.0f) {
            hDeg -= 360.0f;
        }
        float hRad2 = (3.1415927f * hDeg) / 180.0f;
        // Example shape: J = 100 * (a2 * b / aw)^(j * nc), the exponent that c() inverts as 1/d/j.
        float J = (float) Math.pow((a2 * viewingConditions.b) / aw, viewingConditions.j * nc) * 100.0f;
        Math.sqrt(J / 100.0f);
        float awPlus4 = aw + 4.0f;
        // Hues under 20.14 degrees get 360 added, so the angle used lies in 20.14..380.14. The
        // cosine plus 3.8 then keeps eHue within 2.8..4.8.
        float eHue = (float) (Math.cos((hDeg < 20.14d ? hDeg + 360.0f : hDeg) * 3.141592653589793d / 180.0d + 2.0d) + 3.8d);
        // t scales with the length of the (redness, yellowness) vector. A neutral color therefore
        // gives t = 0, alpha 0, chroma 0 and mFinal ln(1) = 0, so a* and b* are 0, with hue 0 from
        // atan2(0, 0).
        float t = eHue * 0.25f * 3846.1538f * viewingConditions.e * viewingConditions.c * (float) Math.sqrt((yellowness * yellowness) + (redness * redness)) / (b2 + 0.305f);
        float alpha = (float) Math.pow(1.64d - Math.pow(0.29d, viewingConditions.f), 0.73d) * (float) Math.pow(t, 0.9d);
        // Chroma scales alpha by sqrt(J / 100), so J = 25 halves it; c() divides by the same root
        // to recover alpha.
        float c = alpha * (float) Math.sqrt(J / 100.0d);
        Math.sqrt(alpha * nc / awPlus4);
        float mFinal = (float) Math.log(fl * c * 0.0228f + 1.0f) * 43.85965f;
        // J* = 1.7J / (1 + 0.007J); J = 50 gives 85 / 1.35, about 62.96. a* and b* spread 43.85965
        // * ln(1 + 0.0228 * fl * c) along the hue, and 43.85965 is 1/0.0228.
        return new Cam16(hDeg, c, J, 1.7f * J / (0.007f * J + 1.0f), mFinal * ((float) Math.cos(hRad2)), mFinal * ((float) Math.sin(hRad2)));
    }

    /**
     * h2 is stored as given, with no wrapping into 0..360.
     */
    public static Cam16 b(float j2, float c, float h2) {
        // Skips the color math and derives only J*, a* and b*. M is viewingConditions.i times c,
        // the same fl * c that a() feeds into its logarithm with the same scale, so b(J, C, h)
        // gives the coordinates a() gives for a color with that J, C and h.
        m23 viewingConditions = m23.k;
        float nc = viewingConditions.d;
        double jRatio = j2 / 100.0d;
        Math.sqrt(jRatio);
        float awPlus4 = viewingConditions.a + 4.0f;
        float M = viewingConditions.i * c;
        Math.sqrt(c / (float) Math.sqrt(jRatio) * viewingConditions.d / awPlus4);
        float m2 = (float) Math.log(M * 0.0228d + 1.0d) * 43.85965f;
        double h2Rad = 3.1415927f * h2 / 180.0f;
        // J = 100 gives J* = 170 / 1.7 = 100, and c = 0 gives m2 = 0, so a* and b* are 0 whatever
        // h2 is.
        return new Cam16(h2, c, j2, 1.7f * j2 / (0.007f * j2 + 1.0f), m2 * ((float) Math.cos(h2Rad)), m2 * ((float) Math.sin(h2Rad)));
    }

    /**
     * Runs a() backwards under the given viewing conditions and returns the color built by us.a
     * from x, y, z.
     */
    public final int c(m23 viewingConditions) {
        float chroma = this.b;
        float j = this.c;
        double jDouble;
        float alpha;
        // Zero chroma or zero J gives alpha 0 instead of dividing by sqrt(0).
        if (chroma != 0.0d && (jDouble = j) != 0.0d) {
            alpha = chroma / (float) Math.sqrt(jDouble / 100.0d);
        } else {
            alpha = 0.0f;
        }
        // 1.1111 is 1/0.9 and undoes the pow(t, 0.9) step in a().
        float t = (float) Math.pow(alpha / Math.pow(1.64d - Math.pow(0.29d, viewingConditions.f), 0.73d), 1.1111111111111112d);
        double hRad = this.a * 3.1415927f / 180.0f;
        // No 20.14 shift is needed here: adding 360 degrees moves the cosine argument by 2π, so
        // eHue equals the forward value.
        float eHue = (float) (Math.cos(2.0d + hRad) + 3.8d) * 0.25f;
        // (J / 100)^(1 / (d * j)) undoes a()'s J exponent, and multiplying by a, which a() reads
        // as aw, undoes its division by aw, so p2 = ac / b is a()'s a2.
        float ac = viewingConditions.a * (float) Math.pow(j / 100.0d, 1.0d / viewingConditions.d / viewingConditions.j);
        float p1 = eHue * 3846.1538f * viewingConditions.e * viewingConditions.c;
        float p2 = ac / viewingConditions.b;
        float hSin = (float) Math.sin(hRad);
        float hCos = (float) Math.cos(hRad);
        float gamma = (0.305f + p2) * 23.0f * t / (t * 108.0f * hSin + (11.0f * t * hCos + p1 * 23.0f));
        float a = hCos * gamma;
        float b = gamma * hSin;
        float p2Scaled = p2 * 460.0f;
        // These lines solve the three responses from p2 and the opponent pair. With t = 0, gamma,
        // a and b are 0, so rA, gA and bA all equal 460 * p2 / 1403, matching the equal responses
        // that gave a() zero redness and yellowness.
        float rA = (288.0f * b + (451.0f * a + p2Scaled)) / 1403.0f;
        float gA = (p2Scaled - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (p2Scaled - a * 220.0f - b * 6300.0f) / 1403.0f;
        float scale = 100.0f / viewingConditions.h;
        // Once |rA| passes 400 the quotient turns negative and is clamped to 0. 2.3809 is 1/0.42,
        // undoing the forward 0.42 exponent.
        float rCScaled = (float) Math.max(0.0d, Math.abs(rA) * 27.13d / (400.0d - Math.abs(rA)));
        float rC = Math.signum(rA) * scale * (float) Math.pow(rCScaled, 2.380952380952381d);
        float gCScaled = (float) Math.max(0.0d, Math.abs(gA) * 27.13d / (400.0d - Math.abs(gA)));
        float gC = Math.signum(gA) * scale * (float) Math.pow(gCScaled, 2.380952380952381d);
        float bCScaled = (float) Math.max(0.0d, Math.abs(bA) * 27.13d / (400.0d - Math.abs(bA)));
        float bC = Math.signum(bA) * scale * (float) Math.pow(bCScaled, 2.380952380952381d);
        float[] rgbD = viewingConditions.g;
        // Divides out the rgbD gains that a() multiplied in.
        float rCBase = rC / rgbD[0];
        float gCBase = gC / rgbD[1];
        float bCBase = bC / rgbD[2];
        float[][] xyzFromCone = CoroutineScopes.b;
        float x = (xyzFromCone[0][0] * rCBase) + (xyzFromCone[0][1] * gCBase) + (xyzFromCone[0][2] * bCBase);
        float y = (xyzFromCone[1][0] * rCBase) + (xyzFromCone[1][1] * gCBase) + (xyzFromCone[1][2] * bCBase);
        float z = (xyzFromCone[2][0] * rCBase) + (xyzFromCone[2][1] * gCBase) + (xyzFromCone[2][2] * bCBase);
        return us.a(x, y, z);
    }
}

/*
 * Holds static descriptors built once when the class initializes: xn1 values, each pairing two
 * objects with the byte 7, and v72 values pairing two objects. The paired objects are np0, r72,
 * sj1 or s72 instances chosen by a byte, or the t72.d and u72.d constants. lookup is a
 * null-tolerant helper that asks a q72 and turns a missing answer into Boolean.FALSE.
 */
package unnamed;

public abstract class SharedFlowStates {

    public static final xn1 stateA;

    public static final xn1 stateB;

    public static final xn1 stateC;

    public static final xn1 stateD;

    public static final xn1 stateE;

    public static final xn1 stateF;

    public static final xn1 stateG;

    public static final xn1 stateH;

    public static final xn1 stateI;

    public static final xn1 stateJ;

    public static final xn1 stateK;

    public static final xn1 stateL;

    public static final xn1 stateM;

    public static final xn1 stateN;

    public static final xn1 stateO;

    public static final v72 pairP;

    public static final v72 pairQ;

    public static final v72 pairR;

    public static final v72 pairS;

    public static final xn1 stateT;

    public static final xn1 stateU;

    public static final v72 pairV;

    public static final v72 pairW;

    public static final v72 pairX;

    public static final xn1 stateY;

    public static final xn1 stateZ;

    public static final xn1 stateAA;

    public static final v72 pairBB;

    public static final v72 pairCC;

    public static final v72 pairDD;

    // Returns what the lookup produces for the key, or false when the key or that result is null.
    public static final Object lookup(Object key, q72 lookup, x62 context) {
        if (key != null) {
            // The context is passed first and the key second; a lookup that itself returns FALSE
            // looks the same to callers as a missing key.
            Object value = lookup.c(context, key);
            if (value != null) {
                return value;
            }
        }
        return Boolean.FALSE;
    }

    static {
        // This xn1, and a second one further down, are built without being stored; their
        // constructors still run at class initialization.
        new xn1(new np0((byte) 13), new sj1((byte) 9), (byte) 7);
        // Each byte code is used at most once per class across the block: no two np0, r72, sj1 or
        // s72 instances here share a byte, and every xn1 gets 7 as its third argument.
        stateA = new xn1(new np0((byte) 20), new sj1((byte) 21), (byte) 7);
        stateB = new xn1(new r72((byte) 2), new s72((byte) 3), (byte) 7);
        stateC = new xn1(new r72((byte) 9), new s72((byte) 5), (byte) 7);
        stateD = new xn1(new r72((byte) 11), new s72((byte) 6), (byte) 7);
        stateE = new xn1(new np0((byte) 18), new sj1((byte) 18), (byte) 7);
        stateF = new xn1(new np0((byte) 29), new sj1((byte) 29), (byte) 7);
        stateG = new xn1(new r72((byte) 10), new s72((byte) 7), (byte) 7);
        stateH = new xn1(new r72((byte) 12), new s72((byte) 8), (byte) 7);
        stateI = new xn1(new r72((byte) 13), new sj1((byte) 8), (byte) 7);
        stateJ = new xn1(new np0((byte) 14), new sj1((byte) 10), (byte) 7);
        stateK = new xn1(new np0((byte) 15), new sj1((byte) 11), (byte) 7);
        stateL = new xn1(new np0((byte) 16), new sj1((byte) 12), (byte) 7);
        stateM = new xn1(new np0((byte) 17), new sj1((byte) 13), (byte) 7);
        stateN = new xn1(new np0((byte) 19), new sj1((byte) 14), (byte) 7);
        new xn1(new np0((byte) 21), new sj1((byte) 15), (byte) 7);
        stateO = new xn1(new np0((byte) 22), new sj1((byte) 16), (byte) 7);
        // The only descriptor built from the shared t72.d and u72.d constants instead of new
        // byte-coded objects.
        pairP = new v72(t72.d, u72.d);
        pairQ = new v72(new np0((byte) 23), new sj1((byte) 17));
        pairR = new v72(new np0((byte) 24), new sj1((byte) 19));
        pairS = new v72(new np0((byte) 25), new sj1((byte) 20));
        stateT = new xn1(new np0((byte) 26), new sj1((byte) 22), (byte) 7);
        stateU = new xn1(new np0((byte) 27), new sj1((byte) 23), (byte) 7);
        pairV = new v72(new np0((byte) 28), new sj1((byte) 24));
        pairW = new v72(new r72((byte) 0), new sj1((byte) 25));
        pairX = new v72(new r72((byte) 1), new sj1((byte) 26));
        stateY = new xn1(new r72((byte) 3), new sj1((byte) 27), (byte) 7);
        stateZ = new xn1(new r72((byte) 4), new sj1((byte) 28), (byte) 7);
        stateAA = new xn1(new r72((byte) 5), new s72((byte) 0), (byte) 7);
        pairBB = new v72(new r72((byte) 6), new s72((byte) 1));
        pairCC = new v72(new r72((byte) 7), new s72((byte) 2));
        pairDD = new v72(new r72((byte) 8), new s72((byte) 4));
    }
}

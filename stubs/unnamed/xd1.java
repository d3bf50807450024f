// Stand-in for Compose's Modifier companion: a is the empty modifier.
package unnamed;

public final class xd1 extends ae1 {
    public static final xd1 a = new xd1();
}

/*
 * Holds a public flag; o() returns one static object shared by all instances.
 */
package unnamed;

public final class EmptyObserver extends zd1 implements uv2 {

    public boolean flag;

    public static final v82 TRAVERSAL_KEY = new v82((byte) 0);

    @Override
    public final Object o() {
        return TRAVERSAL_KEY;
    }
}

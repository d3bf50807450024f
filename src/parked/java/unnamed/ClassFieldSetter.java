/*
 * Stores a Class and, in j, passes it along with the value to pair.e.q.
 */
package unnamed;

public final class ClassFieldSetter extends hl0 {

    public final Class targetClass;

    public ClassFieldSetter(Class cls) {
        targetClass = cls;
    }

    @Override
    public final void j(r32 pair, Object obj) {
        pair.e.q(targetClass, obj);
    }

}

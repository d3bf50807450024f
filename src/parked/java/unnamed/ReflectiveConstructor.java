/*
 * Builds on ReflectiveBase for the given Class and declares NoSuchMethodException.
 */
package unnamed;

public final class ReflectiveConstructor extends ReflectiveBase {

    public ReflectiveConstructor(Class clazz) throws NoSuchMethodException {
        super(clazz);
    }
}

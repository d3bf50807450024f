/*
 * Holds three final values of fixed types, set once in the constructor; the class has no behavior
 * of its own.
 */
package unnamed;

public final class TripleBundle {
    public final FirstType first;
    public final SecondType second;
    public final ThirdType third;
    
    public TripleBundle(FirstType first, SecondType second, ThirdType third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

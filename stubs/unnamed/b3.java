// Stand-in for AndroidX's ActivityResult: d is the result code.
package unnamed;

public final class b3 {
    public final int d;

    b3(int resultCode) {
        this.d = resultCode;
    }
}

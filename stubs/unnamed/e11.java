// Stand-in for Compose's KeyboardOptions: keyboard type (1 text, 6 email, 7 password) and IME action
// (6 next, 7 done).
package unnamed;

public final class e11 {
    final int keyboardType;
    final int imeAction;

    public e11(int keyboardType, int imeAction, int defaults) {
        this.keyboardType = keyboardType;
        this.imeAction = imeAction;
    }
}

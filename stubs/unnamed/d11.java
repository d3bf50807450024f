// Stand-in for Compose's KeyboardActions: what the IME's done and next actions run.
package unnamed;

public final class d11 {
    final im0 onDone;
    final im0 onNext;

    public d11(im0 onDone, im0 onNext, int defaults) {
        this.onDone = onDone;
        this.onNext = onNext;
    }
}

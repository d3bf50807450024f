// Stand-in for AndroidX's ActivityResultContracts.StartActivityForResult: the intent is started as
// it is, and its result is the activity's answer (b3, the ActivityResult) with its result code.
package unnamed;

public final class ResultContract {
    public Object parseResult(int resultCode) {
        // Only the result code is kept; the real ActivityResult also carries the returned intent.
        return new b3(resultCode);
    }
}

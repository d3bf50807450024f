// Stand-in for AndroidX's ActivityResultContracts.StartActivityForResult: the intent is started as
// it is, and its result is whether the activity answered RESULT_OK.
package unnamed;

import android.app.Activity;

public final class ResultContract {
    public Object parseResult(int resultCode) {
        return resultCode == Activity.RESULT_OK;
    }
}

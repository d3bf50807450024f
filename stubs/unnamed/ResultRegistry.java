// Stand-in for AndroidX's ActivityResultRegistry (androidx.activity.result): each registered key
// has a request code; launching one starts its intent for a result, and the activity's result goes
// to the key's callback.
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class ResultRegistry {
    public final LinkedHashMap<String, Integer> keyToRequestCode = new LinkedHashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    private final Map<Integer, Object[]> callbacks = new HashMap<>();
    private final Activity activity;

    ResultRegistry(Activity activity) {
        this.activity = activity;
    }

    Launcher register(String key, ResultContract contract, Function1 callback) {
        Integer code = keyToRequestCode.get(key);
        if (code == null) {
            // Request codes count up from 0x10000 here, where AndroidX picks them at random.
            code = 0x10000 + keyToRequestCode.size();
            keyToRequestCode.put(key, code);
        }
        callbacks.put(code, new Object[] {key, contract, callback});
        return new Launcher(this, key, contract);
    }

    public void onLaunch(int requestCode, ResultContract contract, Intent input) {
        // The contract is ignored: the intent starts as given, with no createIntent or synchronous
        // result.
        activity.startActivityForResult(input, requestCode);
    }

    boolean dispatchResult(int requestCode, int resultCode) {
        Object[] entry = callbacks.get(requestCode);
        if (entry == null) {
            return false;
        }
        launchedKeys.remove((String) entry[0]);
        ((Function1) entry[2]).invoke(((ResultContract) entry[1]).parseResult(resultCode));
        return true;
    }
}

/*
 * Sets a request's data URI, extras and flags, then builds it.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface RequestBuilder {
    void setData(Uri uri);

    void setExtras(Bundle extras);

    void setFlags(int flags);

    BuiltRequest build();
}

/*
 * Accessor contract pairing Android ClipData and ContentInfo with int flags and source type.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentPayload {
    ClipData getClipData();

    int getFlags();

    ContentInfo getContentInfo();

    int getSourceType();
}

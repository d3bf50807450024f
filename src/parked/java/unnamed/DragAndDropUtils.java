/*
 * Handles a drop onto a view: requests drag-and-drop permissions for the event, wraps its clip
 * data in a content request with source value 3, and hands it to
 * ContentCompat.performReceiveContent. The text-view variant first places the cursor at the drop
 * point inside a batch edit. Both methods return true.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DragAndDropUtils {
    public static boolean handleDropIntoTextView(DragEvent dragEvent, TextView view, Activity activity) {
        // Requested before the clip is read so that content URIs carried by the drag can be
        // opened.
        activity.requestDragAndDropPermissions(dragEvent);
        int offset = view.getOffsetForPosition(dragEvent.getX(), dragEvent.getY());
        view.beginBatchEdit();
        try {
            // The character offset under the drop coordinates becomes a collapsed selection, so
            // the received content goes in at that point.
            Selection.setSelection((Spannable) view.getText(), offset);
            ClipData clipData = dragEvent.getClipData();
            RequestBuilder requestBuilder;
            // API 31 and above uses one builder type; below it a legacy builder has its clip and
            // source fields set directly, with the same values.
            if (Build.VERSION.SDK_INT >= 31) {
                requestBuilder = new GenerationCounter(clipData, 3);
            } else {
                LegacyRequestBuilder legacyRequestBuilder = new LegacyRequestBuilder();
                requestBuilder = legacyRequestBuilder;
                legacyRequestBuilder.clip = clipData;
                legacyRequestBuilder.source = 3;
            }
            ContentCompat.performReceiveContent(view, requestBuilder.build());
        } finally {
            // In finally so begin and end stay paired even if receiving the content throws.
            view.endBatchEdit();
        }
        return true;
    }

    public static boolean handleDropIntoView(DragEvent dragEvent, View view, Activity activity) {
        activity.requestDragAndDropPermissions(dragEvent);
        ClipData clipData = dragEvent.getClipData();
        RequestBuilder requestBuilder;
        if (Build.VERSION.SDK_INT >= 31) {
            requestBuilder = new GenerationCounter(clipData, 3);
        } else {
            LegacyRequestBuilder legacyRequestBuilder = new LegacyRequestBuilder();
            requestBuilder = legacyRequestBuilder;
            legacyRequestBuilder.clip = clipData;
            legacyRequestBuilder.source = 3;
        }
        ContentCompat.performReceiveContent(view, requestBuilder.build());
        return true;
    }
}

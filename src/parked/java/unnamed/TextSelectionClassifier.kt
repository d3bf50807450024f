/*
 * Asks the platform TextClassifier to suggest a selection around the given range and stores the
 * outcome in the SelectionState. The request carries the provider's locales. On API 31 and up,
 * SelectionTweaks is also applied to the request. When the suggestion comes with a classification,
 * the new state is published under the provider's mutex; otherwise applyTextSelection takes over.
 * The packed suggested range is returned in both cases.
 */
package unnamed

import android.os.Build
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextSelection
import kotlinx.coroutines.sync.withLock

object TextSelectionClassifier {

    suspend fun classify(
        provider: SelectionState,
        classifier: TextClassifier,
        text: CharSequence,
        selection: Long
    ): SelectionHandle {
        val request = TextSelection.Request.Builder(
            text,
            SelectionHandle.startOf(selection),
            SelectionHandle.endOf(selection)
        ).setDefaultLocales(provider.locales())
            .apply {
                if (Build.VERSION.SDK_INT >= 31) {
                    SelectionTweaks.enableTextClassification(this)
                }
            }
            .build()

        val handle = classifier.suggestSelection(request)
        val updatedSelection = ByteFormatter.pack(handle.selectionStartIndex, handle.selectionEndIndex)

        // getTextClassification exists only from API 31, so the version test must come first; the
        // || short-circuits before the call on older devices.
        if (Build.VERSION.SDK_INT < 31 || handle.textClassification == null) {
            provider.applyTextSelection(text, updatedSelection, classifier)
        } else {
            provider.mutex.withLock {
                provider.state.value = UiState(
                    text = text,
                    selection = updatedSelection,
                    selectionClassification = handle.textClassification,
                )
            }
        }

        return SelectionHandle(updatedSelection)
    }
}

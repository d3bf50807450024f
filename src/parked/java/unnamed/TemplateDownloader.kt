package unnamed

import com.pelvadex.android.R
import kotlinx.coroutines.flow.update

class TemplateDownloader(
    val repository: TemplateRepository,
)

suspend fun TemplateDownloader.invoke() {
    /**
     * Only a failure changes state, by showing an error message. A successful download leaves
     * uiState untouched.
     */
    repository.templateSync.download().onFailure {
        repository.uiState.update { it.copy(errorMessage = UiText.Resource(R.string.template_download_failed)) }
    }
}

class TemplateDownloaderMode(
    val repository: TemplateRepository,
)

suspend fun TemplateDownloaderMode.invoke() {
    repository.reloadTemplates(false, true)
}

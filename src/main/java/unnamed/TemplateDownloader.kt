package unnamed

import com.pelvadex.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class TemplateDownloader(
    val repository: HomeRepository,
) : suspend (CoroutineScope) -> Unit {
    private var kind: Byte = 1

    /**
     * As the home's refresh launches it: kind 0 downloads the templates, which the account's
     * config is built from, then reloads the account; any other kind only downloads them.
     */
    constructor(repository: HomeRepository, continuation: Any?, kind: Byte) : this(repository) {
        this.kind = kind
    }

    override suspend fun invoke(scope: CoroutineScope) {
        invoke()
        if (kind.toInt() == 0) TemplateDownloaderMode(repository).invoke()
    }
}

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
    val repository: HomeRepository,
)

suspend fun TemplateDownloaderMode.invoke() {
    repository.reloadTemplates(false, true)
}

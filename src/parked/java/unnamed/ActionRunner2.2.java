/*
 * Runs a stored operation chosen by op; operation 2 applies a region and language request to the
 * dashboard view model.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// The kinds of ActionRunner2.java that wait for their screens.

public final class ActionRunner2 implements Function0 {
    @Override
    public final Object invoke() {
        switch (op) {
            case 2:
                return loadRegion((Number) first, (DashboardViewModel) second, (Number) third, (RegionRequest) fourth);
        }
    }

    /**
     * A change in either id stores both ids, assigns a new RegionLoadTask with the request and
     * data source, and marks the content for update. Two unchanged ids leave the model untouched,
     * so a repeated request creates no second task. Unit is returned either way.
     */
    private static Object loadRegion(Number requestedRegionId, DashboardViewModel viewModel, Number requestedLanguageId, RegionRequest request) {
        // Number.equals compares type as well as value, so an Integer 1 and a Long 1 count as a
        // change.
        if (!requestedRegionId.equals(viewModel.currentRegionId) || !requestedLanguageId.equals(viewModel.currentLanguageId)) {
            viewModel.currentRegionId = requestedRegionId;
            viewModel.currentLanguageId = requestedLanguageId;
            // The new task replaces loadJob, and the flags below mark the data for reload.
            viewModel.loadJob = new RegionLoadTask(request, viewModel.dataSource, requestedRegionId, requestedLanguageId, null);
            viewModel.contentState.shouldUpdateContent.setValue(Boolean.TRUE);
            viewModel.isDataLoaded = false;
            viewModel.isContentLoaded = true;
        }
        return Unit.INSTANCE;
    }

}

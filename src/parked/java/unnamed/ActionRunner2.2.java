package unnamed;

// The kinds of ActionRunner2.java that wait for their screens.

public final class ActionRunner2 implements Invokable {
    @Override
    public final Object invoke() {
        switch (op) {
            case 1:
                return requestVpnPermission((Context) first, (Vpn) second, (BooleanState) third, (BooleanState) fourth);
            case 2:
                return loadRegion((Number) first, (DashboardViewModel) second, (Number) third, (RegionRequest) fourth);
        }
    }

    private static Object requestVpnPermission(Context context, Vpn vpn, BooleanState currentPending, StateHolder2 pendingState) {
        Object launched = null;
        // The pending flag blocks re-entry: while a request is outstanding, further calls do
        // nothing.
        if (!(Boolean) currentPending.getValue()) {
            Boolean requested = Boolean.TRUE;
            currentPending.setValue(requested);
            Intent intent = VpnService.prepare(context);
            // A null intent means VPN permission is already granted, so the flag is cleared and
            // the callback gets TRUE at once.
            if (intent == null) {
                currentPending.setValue(Boolean.FALSE);
                ((ActionCallback) pendingState.getValue()).invoke(requested);
            } else {
                Launcher launcher = vpn.launcherRef.launcher;
                if (launcher != null) {
                    ResultRegistry registry = launcher.registry;
                    LinkedHashMap keyToRequestCode = registry.keyToRequestCode;
                    ArrayList launchedKeys = registry.launchedKeys;
                    String key = launcher.key;
                    Object requestCode = keyToRequestCode.get(key);
                    ResultContract contract = launcher.contract;
                    // Launching a key with no registered request code throws
                    // IllegalStateException.
                    if (requestCode == null) {
                        String message = "Attempting to launch an unregistered ActivityResultLauncher with contract "
                                + contract + " and input " + intent
                                + ". You must ensure the ActivityResultLauncher is registered before calling launch().";
                        throw new IllegalStateException(message.toString());
                    }
                    int code = ((Number) requestCode).intValue();
                    // The key is recorded as launched before onLaunch and removed again if
                    // onLaunch throws.
                    launchedKeys.add(key);
                    try {
                        registry.onLaunch(code, contract, intent);
                        launched = UnitValue.INSTANCE;
                    } catch (Exception e) {
                        launchedKeys.remove(key);
                        throw e;
                    }
                }
                if (launched == null) {
                    Logger.warn("Launcher has not been initialized");
                }
            }
        }
        return UnitValue.INSTANCE;
    }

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
        return UnitValue.INSTANCE;
    }

}

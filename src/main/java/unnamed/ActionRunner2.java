package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.util.Log;

import com.pelvadex.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Runs one of several captured actions, selected by {@code kind}.
 */
public final class ActionRunner2 implements Invokable {

    /**
     * invoke casts these per branch of kind, so values that don't match the selected kind fail
     * with ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final byte kind;

    public ActionRunner2(Object firstValue, Object secondValue, Object thirdValue, Object fourthValue, byte kind) {
        this.kind = kind;
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
        this.fourth = fourthValue;
    }

    @Override
    public final Object invoke() {
        byte op = kind;
        // Only 0, 1 and 2 are matched; any other kind, negatives included, runs copyAffiliateLink.
        // Kinds 1 and 2 wait for their screens in ActionRunner2.2.java.
        switch (op) {
            case 0:
                return ((AuthRepository) first).session.saveCredentials((String) second, (String) third, (LoginResponse) fourth);
            default:
                return copyAffiliateLink((HomeViewModel) first, (Context) second, (Toaster) third, (StateHolder2) fourth);
        }
    }


    private static Object copyAffiliateLink(HomeViewModel viewModel, Context context, Toaster toaster, StateHolder2 uiState) {
        Integer affiliateId = ((HomeUiState) uiState.getValue()).affiliateId;
        // A null, zero or negative id shows the unavailable message and copies nothing.
        if (affiliateId == null || affiliateId.intValue() <= 0) {
            toaster.show(R.string.affiliate_link_unavailable);
            return UnitValue.INSTANCE;
        }
        // The id is appended as decimal text, so id 42 gives the affiliation URL followed by "42".
        String link = ((RemoteConfigManager) viewModel.dependencies.configManager).getConfig().getAffiliationUrl() + affiliateId.intValue();
        ClipboardManager clipboardManager = context.getSystemService(ClipboardManager.class);
        // Without a clipboard service nothing is copied, but the copied message is still shown.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("affiliate_link", link));
        }
        toaster.show(R.string.affiliate_link_copied);
        return UnitValue.INSTANCE;
    }
}

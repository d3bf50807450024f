/*
 * Supplies the login screen's label and icon lambdas, the button and padding helpers, and the user
 * center's body. The padding helpers hand back the modifier they receive. The buttons pass only
 * onClick, the enabled flag, the content and the composer on to Buttons.button. renderUserCenter
 * packs its arguments into a UserCenterContent and draws it at once.
 */
package unnamed;

import com.pelvadex.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The login screen's fixed contents (field labels and icons, the forgot-password and register
 * links), beside Compose's padding modifiers and TextButton, which run on the stand-in.
 */
public final class ao1 {
    /**
     * Entries that pass 0 carry a literal name instead of a string resource; the keys -1 to -6
     * differ from those in xy0 and v01.
     */
    public static final lu j = new ComposableLambda(-1, false, new StaticContent(R.string.email, null));
    public static final lu k = new ComposableLambda(-2, false, new StaticContent(0, "Email"));
    public static final lu l = new ComposableLambda(-3, false, new StaticContent(R.string.password, null));
    public static final lu m = new ComposableLambda(-4, false, new StaticContent(0, "Lock"));
    public static final lu n = new ComposableLambda(-5, false, new StaticContent(R.string.forgot_password, null));
    public static final lu o = new ComposableLambda(-6, false, new StaticContent(R.string.go_register, null));

    private ao1() {
    }

    /**
     * Every padding helper here returns its modifier untouched, so padding values never change the
     * result.
     */
    public static ae1 K(ae1 modifier, er1 padding) {
        return modifier;
    }

    public static ae1 L(ae1 modifier, float padding) {
        return modifier;
    }

    public static ae1 N(ae1 modifier, float horizontal, float vertical, int defaults) {
        return modifier;
    }

    public static ae1 M(ae1 modifier, float horizontal, float vertical) {
        return modifier;
    }

    public static ae1 O(ae1 modifier, float start, float top, float end, float bottom) {
        return modifier;
    }

    /** Button: enabled unless bit 2 of defaults leaves it to its default. */
    public static void e(Function0 onClick, ae1 modifier, boolean enabled, Object shape, Object colors, Object border, Object padding, lu content,
            fw composer, int changed, int defaults) {
        // Example: defaults 4 with enabled false still gives an enabled button, while defaults 0
        // with enabled false disables it. Shape, colors, border, padding, modifier and changed are
        // not passed on.
        Buttons.button(onClick, (defaults & 4) != 0 || enabled, content, composer);
    }

    /** An amount with its currency, such as "12.50 USD". */
    public static String formatAmount(String currency, double amount) {
        // Locale.ROOT keeps the decimal point whatever the device locale. For example, 3.14159
        // with "EUR" gives "3.14 EUR", and -5 gives "-5.00 EUR".
        return String.format(java.util.Locale.ROOT, "%.2f %s", amount, currency);
    }

    /** A shortcut of the user center: its icon, then a button with its label and count, marked when it needs attention. */
    public static void iconCountItem(vu0 icon, String label, int count, boolean highlighted, Function0 onClick, fw composer, int changed) {
        pu0.a(icon, label, xd1.a, 0L, composer, 0, 0);
        Function2 text = (c, ch) -> {
            // Label "Tickets", count 3 and highlighted true give "Tickets (3) •"; without the
            // highlight, the bullet and its space are dropped.
            xr2.b(label + " (" + count + ")" + (highlighted ? " •" : ""), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                    0, 0, 65534);
            return Unit.INSTANCE;
        };
        // The label's hashCode is the lambda key, so two items with the same label get the same
        // key.
        Buttons.button(onClick, true, new ComposableLambda(label.hashCode(), false, text), composer);
    }

    /** The user center's body, as UserCenterContent draws it. */
    public static void renderUserCenter(String email, String avatarUrl, String userName, Integer commissionCount, double balance, int ticketCount,
            int invoiceCount, double commission, String currency, Function0 onTicketsClick, Function0 onInvoicesClick, Function0 onBalanceClick,
            Function0 onCommissionClick, Function0 onAffiliateClick, boolean ticketsHighlighted, boolean invoicesHighlighted, boolean balanceBusy,
            boolean affiliateBusy, fw composer, int changed) {
        // Arguments are reordered into UserCenterContent and changed is not used; commissionCount
        // may be null. The result of p30.I is invoked right away with flag 0.
        p30.I(-61, new UserCenterContent(email, avatarUrl, userName, ticketCount, ticketsHighlighted, onTicketsClick, invoiceCount,
                invoicesHighlighted, onInvoicesClick, currency, balance, balanceBusy, onBalanceClick, commission, commissionCount,
                onCommissionClick, affiliateBusy, onAffiliateClick), composer).invoke(composer, 0);
    }

    /** TextButton: enabled unless bit 2 of defaults leaves it to its default. */
    public static void m(Function0 onClick, ae1 modifier, boolean enabled, Object shape, Object colors, Object padding, lu content,
            fw composer, int changed, int defaults) {
        Buttons.button(onClick, (defaults & 4) != 0 || enabled, content, composer);
    }
}

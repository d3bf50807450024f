/*
 * Holds a login reply mapped by Gson: each field is filled from the JSON key named in its
 * annotation and read through a getter. No constructor or setter assigns the fields, so they stay
 * null unless Gson or other reflection fills them. equals, hashCode and toString all cover the
 * same thirteen fields in declaration order. isSuccess is the only derived value, and it is a
 * plain test on the result string.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class LoginResponse {
    public static final int $stable = 8;

    /**
     * Raw status string; isSuccess compares it with "success", so any other value, null included,
     * counts as not successful.
     */
    @SerializedName("result")
    private String result;
    @SerializedName("message")
    private String message;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    /**
     * Boxed, so a missing JSON key leaves null instead of 0.0, and equals keeps null apart from
     * any number.
     */
    @SerializedName("balance")
    private Double balance;
    @SerializedName("currency")
    private String currency;
    @SerializedName("affiliate")
    private AffiliateInfo affiliate;
    /**
     * The JSON key is the singular "package", while the field holds the whole list.
     */
    @SerializedName("package")
    private List<UserPackage> packages;
    /**
     * Null when the key is absent, which equals treats as different from an empty map.
     */
    @SerializedName("dynamic_rate_case")
    private Map<String, DynamicRateRule> dynamicRateCases;
    @SerializedName("server_timezone")
    private String serverTimezone;
    @SerializedName("client_detail")
    private Tickets clientDetail;
    @SerializedName("purchasable_products")
    private PurchasableProducts purchasableProducts;

    public final AffiliateInfo getAffiliate() {
        return affiliate;
    }

    public final Double getBalance() {
        return balance;
    }

    public final Tickets getClientDetail() {
        return clientDetail;
    }

    public final String getCode() {
        return code;
    }

    public final String getCurrency() {
        return currency;
    }

    public final Map<String, DynamicRateRule> getDynamicRateCases() {
        return dynamicRateCases;
    }

    public final String getMessage() {
        return message;
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns the field's own reference, not a copy.
     */
    public final List<UserPackage> getPackages() {
        return packages;
    }

    public final PurchasableProducts getPurchasableProducts() {
        return purchasableProducts;
    }

    public final String getServerTimezone() {
        return serverTimezone;
    }

    @Override
    public final boolean equals(Object other) {
        // The identity shortcut makes equals reflexive without comparing any field.
        if (this == other)
            return true;

        // instanceof rejects null and other types, and since the class is final, symmetry cannot
        // be broken by a subclass.
        if (!(other instanceof LoginResponse))
            return false;

        LoginResponse response = (LoginResponse) other;

        // Intrinsics.areEqual is null-safe: two nulls are equal, null against non-null is not, and
        // otherwise the field's equals decides.
        if (!Intrinsics.areEqual(result, response.result))
            return false;

        if (!Intrinsics.areEqual(message, response.message))
            return false;

        if (!Intrinsics.areEqual(code, response.code))
            return false;

        if (!Intrinsics.areEqual(name, response.name))
            return false;

        if (!Intrinsics.areEqual(email, response.email))
            return false;

        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
        if (!Intrinsics.areEqual(balance, response.balance))
            return false;

        if (!Intrinsics.areEqual(currency, response.currency))
            return false;

        if (!Intrinsics.areEqual(affiliate, response.affiliate))
            return false;

        // List equality is element by element and depends on order, while the map comparison that
        // follows ignores entry order.
        if (!Intrinsics.areEqual(packages, response.packages))
            return false;

        if (!Intrinsics.areEqual(dynamicRateCases, response.dynamicRateCases))
            return false;

        if (!Intrinsics.areEqual(serverTimezone, response.serverTimezone))
            return false;

        if (!Intrinsics.areEqual(clientDetail, response.clientDetail))
            return false;

        if (!Intrinsics.areEqual(purchasableProducts, response.purchasableProducts))
            return false;

        return true;
    }

    /**
     * Folds the same thirteen fields that equals compares, so equal responses hash equally; int
     * overflow wraps silently, and a response with every field null hashes to 0.
     */
    @Override
    public final int hashCode() {
        // Standard fold with multiplier 31. A null field contributes 0. With
        // two fields the shape is (h1 * 31 + h2).
        return ((((((((((((result == null ? 0 : result.hashCode()) * 31 + (message == null ? 0 : message.hashCode())) * 31
                + (code == null ? 0 : code.hashCode())) * 31 + (name == null ? 0 : name.hashCode())) * 31
                + (email == null ? 0 : email.hashCode())) * 31 + (balance == null ? 0 : balance.hashCode())) * 31
                + (currency == null ? 0 : currency.hashCode())) * 31 + (affiliate == null ? 0 : affiliate.hashCode()))
                * 31 + (packages == null ? 0 : packages.hashCode())) * 31
                + (dynamicRateCases == null ? 0 : dynamicRateCases.hashCode())) * 31
                + (serverTimezone == null ? 0 : serverTimezone.hashCode())) * 31
                + (clientDetail == null ? 0 : clientDetail.hashCode())) * 31
                + (purchasableProducts == null ? 0 : purchasableProducts.hashCode());
    }

    /**
     * The match is exact and case-sensitive, so "Success" or null give false.
     */
    public final boolean isSuccess() {
        return Intrinsics.areEqual(result, "success");
    }

    @Override
    public final String toString() {
        // Prints every field as name=value inside LoginResponse(...), in declaration order;
        // builderOf takes the first five pieces and the rest are appended to what it returns.
        return HashOutlines.builderOf(
                "LoginResponse(result=", result,
                ", message=", message,
                ", code=")
                .append(code)
                .append(", name=")
                .append(name)
                .append(", email=")
                .append(email)
                .append(", balance=")
                .append(balance)
                .append(", currency=")
                .append(currency)
                .append(", affiliate=")
                .append(affiliate)
                .append(", packages=")
                .append(packages)
                .append(", dynamicRateCases=")
                .append(dynamicRateCases)
                .append(", serverTimezone=")
                .append(serverTimezone)
                .append(", clientDetail=")
                .append(clientDetail)
                .append(", purchasableProducts=")
                .append(purchasableProducts)
                .append(")")
                .toString();
    }
}

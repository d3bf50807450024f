/*
 * Immutable holder for an affiliate record that Gson fills from the JSON keys id, visitors and
 * balance; a key missing from the JSON leaves its field null. Equality, hashing and the string
 * form all read the same three fields, so two instances with equal values compare equal and hash
 * alike.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class AffiliateInfo {
    public static final int $stable = 0;
    @SerializedName("id")
    private final Integer id = null;
    @SerializedName("visitors")
    private final Integer visitors = null;
    @SerializedName("balance")
    private final String balance = null;

    public final String getBalance() {
        return this.balance;
    }

    public final Integer getId() {
        return this.id;
    }

    public final Integer getVisitors() {
        return this.visitors;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AffiliateInfo)) {
            return false;
        }
        AffiliateInfo affiliateInfo = (AffiliateInfo) obj;
        // Intrinsics.areEqual treats two nulls as equal, so two records with no id still match
        // when the other fields match.
        if (!Intrinsics.areEqual(this.id, affiliateInfo.id) || !Intrinsics.areEqual(this.visitors, affiliateInfo.visitors) || !Intrinsics.areEqual(this.balance, affiliateInfo.balance)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Integer num = this.id;
        int hashCode = 0;
        // Uses the usual multiply-by-31 scheme, where a null field adds 0; for id=1, visitors=2
        // and balance null this gives (1*31+2)*31+0 = 1023.
        int hashCode2 = (num == null ? 0 : num.hashCode()) * 31;
        Integer num2 = this.visitors;
        int hashCode3 = (hashCode2 + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str = this.balance;
        if (str != null) {
            hashCode = str.hashCode();
        }
        return hashCode3 + hashCode;
    }

    @Override
    public final String toString() {
        Integer num = this.id;
        Integer num2 = this.visitors;
        String str = this.balance;
        StringBuilder sb = new StringBuilder("AffiliateInfo(id=");
        sb.append(num);
        sb.append(", visitors=");
        sb.append(num2);
        sb.append(", balance=");
        return HashOutlines.buildString(sb, str, ")");
    }
}

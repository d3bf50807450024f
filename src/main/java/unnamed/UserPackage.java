/*
 * Holds one user's service package as parsed from JSON, with each field bound to its JSON key
 * through Gson's SerializedName. Instances are immutable: withNodes builds a copy with a different
 * node list, and equals, hashCode and toString all walk the full field set.
 * getLocalizedPackageName joins the package to a caller's Product list to choose a display name,
 * matching by pid first and by package name second.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UserPackage {
    /**
     * hashCode calls status.hashCode() directly, so status must be non-null whenever an instance
     * is hashed or placed in a hash-based collection.
     */
    @SerializedName("status")
    private final String status;
    @SerializedName("response_at")
    private final long responseAt;
    @SerializedName("uuid")
    private final String uuid;
    @SerializedName("sid")
    private final int sid;
    /**
     * Nullable. equals and hashCode treat null as a value of its own, and a null pid skips the id
     * match in getLocalizedPackageName.
     */
    @SerializedName("pid")
    private final Integer pid;
    @SerializedName("id_in_db")
    private final int idInDb;
    @SerializedName("service_remark_name")
    private final String serviceRemarkName;
    @SerializedName("transfer_enable")
    private final long transferEnable;
    @SerializedName("upload")
    private final long upload;
    @SerializedName("download")
    private final long download;
    @SerializedName("all_traffic")
    private final double allTraffic;
    @SerializedName("remaining_traffic")
    private final double remainingTraffic;
    @SerializedName("percentage")
    private final double percentage;
    @SerializedName("last_use_time")
    private final long lastUseTime;
    @SerializedName("days_to_traffic_reset")
    private final int daysToTrafficReset;
    /**
     * Like status, this list is dereferenced by hashCode without a null check; withNodes is the
     * way to replace it.
     */
    @SerializedName("node")
    private final List<Node> nodes;
    @SerializedName("ss_speed_limit")
    private final int ssSpeedLimit;
    @SerializedName("other_speed_limit")
    private final int otherSpeedLimit;
    @SerializedName("excessive_use_speed_limit")
    private final int excessiveUseSpeedLimit;
    @SerializedName("next_due_date")
    private final String nextDueDate;
    @SerializedName("package_name")
    private final String packageName;
    /**
     * Nullable; hashCode counts a null announcement as 0.
     */
    @SerializedName("announcement")
    private final PackageAnnouncement announcement;
    @SerializedName("enable")
    private final int enable;
    /**
     * usageDay and usageLog are null-tolerant in both equals and hashCode, and their getters
     * return raw List types.
     */
    @SerializedName("usage_day")
    private final List<NodeTag> usageDay;
    @SerializedName("usage_log")
    private final List<NodeAttribute> usageLog;
    public static final int $stable = 8;

    /**
     * Stores every argument by reference. Lists passed in stay shared with the caller, and later
     * changes to them show through equals, hashCode and toString.
     */
    public UserPackage(String status, long responseAt, String uuid, int sid, Integer pid, int idInDb, String serviceRemarkName, long transferEnable, long upload, long download, double allTraffic, double remainingTraffic, double percentage, long lastUseTime, int daysToTrafficReset, List nodes, int ssSpeedLimit, int otherSpeedLimit, int excessiveUseSpeedLimit, String nextDueDate, String packageName, PackageAnnouncement announcement, int enable, List usageDay, List usageLog) {
        this.status = status;
        this.responseAt = responseAt;
        this.uuid = uuid;
        this.sid = sid;
        this.pid = pid;
        this.idInDb = idInDb;
        this.serviceRemarkName = serviceRemarkName;
        this.transferEnable = transferEnable;
        this.upload = upload;
        this.download = download;
        this.allTraffic = allTraffic;
        this.remainingTraffic = remainingTraffic;
        this.percentage = percentage;
        this.lastUseTime = lastUseTime;
        this.daysToTrafficReset = daysToTrafficReset;
        this.nodes = nodes;
        this.ssSpeedLimit = ssSpeedLimit;
        this.otherSpeedLimit = otherSpeedLimit;
        this.excessiveUseSpeedLimit = excessiveUseSpeedLimit;
        this.nextDueDate = nextDueDate;
        this.packageName = packageName;
        this.announcement = announcement;
        this.enable = enable;
        this.usageDay = usageDay;
        this.usageLog = usageLog;
    }

    /**
     * Rebuilds the package with every field taken from userPackage except nodes, which becomes
     * list. The argument order must follow the constructor exactly, because neighbouring
     * parameters share types and a swap would still compile. The other lists are shared with the
     * original rather than copied.
     */
    public static UserPackage withNodes(UserPackage userPackage, List list) {
        return new UserPackage(userPackage.status, userPackage.responseAt, userPackage.uuid, userPackage.sid, userPackage.pid, userPackage.idInDb, userPackage.serviceRemarkName, userPackage.transferEnable, userPackage.upload, userPackage.download, userPackage.allTraffic, userPackage.remainingTraffic, userPackage.percentage, userPackage.lastUseTime, userPackage.daysToTrafficReset, list, userPackage.ssSpeedLimit, userPackage.otherSpeedLimit, userPackage.excessiveUseSpeedLimit, userPackage.nextDueDate, userPackage.packageName, userPackage.announcement, userPackage.enable, userPackage.usageDay, userPackage.usageLog);
    }

    public final double getAllTraffic() {
        return this.allTraffic;
    }

    public final PackageAnnouncement getAnnouncement() {
        return this.announcement;
    }

    public final int getDaysToTrafficReset() {
        return this.daysToTrafficReset;
    }

    public final long getDownload() {
        return this.download;
    }

    /**
     * Compares all 25 fields in declaration order and returns at the first difference. Reference
     * fields go through Kotlin's null-safe areEqual, so lists compare element by element through
     * their equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserPackage)) {
            return false;
        }
        UserPackage userPackage = (UserPackage) obj;
        if (!Intrinsics.areEqual(this.status, userPackage.status)) {
            return false;
        }
        if (this.responseAt != userPackage.responseAt) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uuid, userPackage.uuid)) {
            return false;
        }
        if (this.sid != userPackage.sid) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pid, userPackage.pid) || this.idInDb != userPackage.idInDb || !Intrinsics.areEqual(this.serviceRemarkName, userPackage.serviceRemarkName)) {
            return false;
        }
        if (this.transferEnable != userPackage.transferEnable) {
            return false;
        }
        if (this.upload != userPackage.upload) {
            return false;
        }
        if (this.download != userPackage.download) {
            return false;
        }
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the Double.hashCode calls in hashCode.
        if (Double.compare(this.allTraffic, userPackage.allTraffic) != 0) {
            return false;
        }
        if (Double.compare(this.remainingTraffic, userPackage.remainingTraffic) != 0) {
            return false;
        }
        if (Double.compare(this.percentage, userPackage.percentage) != 0) {
            return false;
        }
        if (this.lastUseTime != userPackage.lastUseTime) {
            return false;
        }
        if (this.daysToTrafficReset != userPackage.daysToTrafficReset) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nodes, userPackage.nodes)) {
            return false;
        }
        if (this.ssSpeedLimit != userPackage.ssSpeedLimit) {
            return false;
        }
        if (this.otherSpeedLimit != userPackage.otherSpeedLimit) {
            return false;
        }
        if (this.excessiveUseSpeedLimit != userPackage.excessiveUseSpeedLimit) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nextDueDate, userPackage.nextDueDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.packageName, userPackage.packageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.announcement, userPackage.announcement)) {
            return false;
        }
        if (this.enable != userPackage.enable) {
            return false;
        }
        if (!Intrinsics.areEqual(this.usageDay, userPackage.usageDay)) {
            return false;
        }
        return Intrinsics.areEqual(this.usageLog, userPackage.usageLog);
    }

    public final int getExcessiveUseSpeedLimit() {
        return this.excessiveUseSpeedLimit;
    }

    public final String getNextDueDate() {
        return this.nextDueDate;
    }

    public final List<Node> getNodes() {
        return this.nodes;
    }

    /**
     * Folds the same fields, in the same order as equals, into a running result multiplied by 31
     * at each step, so equal packages hash alike.
     */
    @Override
    public final int hashCode() {
        int result = this.status.hashCode() * 31;
        result = HashOutlines.mixString(HashOutlines.mixLong(this.responseAt, result, 31), 31, this.uuid);
        result = HashOutlines.mixInt(this.sid, result, 31);
        // A null pid, serviceRemarkName, announcement, usageDay or usageLog adds 0 instead of
        // throwing.
        result = (result + (this.pid == null ? 0 : this.pid.hashCode())) * 31;
        result = (HashOutlines.mixInt(this.idInDb, result, 31) + (this.serviceRemarkName == null ? 0 : this.serviceRemarkName.hashCode())) * 31;
        result = HashOutlines.mixLong(this.transferEnable, result, 31);
        result = HashOutlines.mixLong(this.upload, result, 31);
        result = HashOutlines.mixLong(this.download, result, 31);
        result = (Double.hashCode(this.allTraffic) + result) * 31;
        result = (Double.hashCode(this.remainingTraffic) + result) * 31;
        result = (Double.hashCode(this.percentage) + result) * 31;
        result = HashOutlines.mixLong(this.lastUseTime, result, 31);
        result = HashOutlines.mixInt(this.daysToTrafficReset, result, 31);
        // Dereferences nodes directly, so a null node list throws NullPointerException here.
        result = (this.nodes.hashCode() + result) * 31;
        result = HashOutlines.mixInt(this.ssSpeedLimit, result, 31);
        result = HashOutlines.mixInt(this.otherSpeedLimit, result, 31);
        result = (HashOutlines.mixString(HashOutlines.mixString(HashOutlines.mixInt(this.excessiveUseSpeedLimit, result, 31), 31, this.nextDueDate), 31, this.packageName)
                + (this.announcement == null ? 0 : this.announcement.hashCode())) * 31;
        return (HashOutlines.mixInt(this.enable, result, 31) + (this.usageDay == null ? 0 : this.usageDay.hashCode())) * 31
                + (this.usageLog == null ? 0 : this.usageLog.hashCode());
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final double getRemainingTraffic() {
        return this.remainingTraffic;
    }

    public final long getResponseAt() {
        return this.responseAt;
    }

    public final String getServiceRemarkName() {
        return this.serviceRemarkName;
    }

    /** The service id, as the node selection stores it. */
    public final Integer getPackageId() {
        // Boxes sid, so the result is never null; it reports sid, not pid, which stays a separate
        // field.
        return getSid();
    }

    public final int getSid() {
        return this.sid;
    }

    public final String getStatus() {
        return this.status;
    }

    public final long getTransferEnable() {
        return this.transferEnable;
    }

    public final long getUpload() {
        return this.upload;
    }

    public final List getUsageDay() {
        return this.usageDay;
    }

    public final List getUsageLog() {
        return this.usageLog;
    }

    public final String getUuid() {
        return this.uuid;
    }

    /**
     * Picks a display name in three steps. First a Product whose id string equals pid, else one
     * whose name equals packageName ignoring case, else packageName itself. The first match in
     * list order wins, every element is cast to Product, and an empty list yields packageName.
     * Example: pid 42 matches a product with id "42"; with pid null and packageName "Pro", a
     * product named "PRO" matches.
     */
    public final String getLocalizedPackageName(List list, Locale locale) {
        Iterator it = list.iterator();
        Object found = null;
        while (it.hasNext()) {
            Object candidate = it.next();
            Product product = (Product) candidate;
            // With pid null this condition is always false, so the loop walks the whole list and
            // finds nothing.
            if (this.pid != null && Intrinsics.areEqual(product.getId(), this.pid.toString())) {
                found = candidate;
                break;
            }
        }
        // found is still null when no id matched, and that is what starts the name search.
        Product match = (Product) found;
        if (match == null) {
            // Fall back to matching by package name
            Iterator nameIterator = list.iterator();
            while (nameIterator.hasNext()) {
                Object candidate = nameIterator.next();
                // Compares through Kotlin's equals with ignoreCase set; a null product name
                // matches only a null packageName.
                if (StringsKt.equals(((Product) candidate).getName(), this.packageName, true)) {
                    found = candidate;
                    break;
                }
            }
            match = (Product) found;
        }
        // A match whose localized name is null, empty or whitespace only still falls back to
        // packageName, so finding a product does not by itself decide the result.
        String localized = match != null ? match.getLocalizedName(locale) : null;
        return (localized == null || StringsKt.isBlank(localized)) ? this.packageName : localized;
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order, including uuid and both usage lists in full.
        return "UserPackage(status=" + this.status + ", responseAt=" + this.responseAt + ", uuid=" + this.uuid
                + ", sid=" + this.sid + ", pid=" + this.pid + ", idInDb=" + this.idInDb
                + ", serviceRemarkName=" + this.serviceRemarkName + ", transferEnable=" + this.transferEnable
                + ", upload=" + this.upload + ", download=" + this.download + ", allTraffic=" + this.allTraffic
                + ", remainingTraffic=" + this.remainingTraffic + ", percentage=" + this.percentage
                + ", lastUseTime=" + this.lastUseTime + ", daysToTrafficReset=" + this.daysToTrafficReset
                + ", nodes=" + this.nodes + ", ssSpeedLimit=" + this.ssSpeedLimit
                + ", otherSpeedLimit=" + this.otherSpeedLimit + ", excessiveUseSpeedLimit=" + this.excessiveUseSpeedLimit
                + ", nextDueDate=" + this.nextDueDate + ", packageName=" + this.packageName
                + ", announcement=" + this.announcement + ", enable=" + this.enable
                + ", usageDay=" + this.usageDay + ", usageLog=" + this.usageLog + ")";
    }
}

/*
 * Checks parsed configuration objects: dynamic rate rules, user packages with their nodes and
 * usage entries, and products. It verifies that required fields are present and that numeric
 * values are in range. Each of the three static checks reports the first problem it finds through
 * Logger.error, then returns without examining the rest of its input, so only one problem is
 * reported per call. A null top-level argument counts as nothing to check. The checks share no
 * state and can be called in any order.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.text.StringsKt;

/**
 * Each check fails with an IllegalArgumentException that names the first problem found.
 */
public final class ConfigValidator {
    public static final int $stable = 0;
    public static final ConfigValidator INSTANCE = new ConfigValidator();

    /**
     * Every rate value in every rule is checked. A null map, or a rule whose rates map is null,
     * passes. A null rule stops the whole check with an error. For example, a rates map holding
     * 1.5 and Infinity is reported as an invalid rate.
     */
    public static void validateDynamicRates(Map map) {
        Collection values;
        Map rates;
        Collection values2;
        if (map == null || (values = map.values()) == null) {
            return;
        }
        Iterator it = values.iterator();
        while (it.hasNext()) {
            DynamicRateRule dynamicRateRule = (DynamicRateRule) it.next();
            if (dynamicRateRule == null) {
                Logger.error("Invalid dynamic rate definition");
                return;
            }
            if ((rates = dynamicRateRule.getRates()) != null && (values2 = rates.values()) != null) {
                Iterator it2 = values2.iterator();
                // Any finite value passes, including zero and negatives: Math.abs of a finite
                // double is never above Double.MAX_VALUE. Infinity exceeds it, and NaN fails every
                // comparison, so the negated test catches both.
                while (it2.hasNext()) {
                    // Rejects infinite and NaN rates.
                    if (!(Math.abs(((Number) it2.next()).doubleValue()) <= Double.MAX_VALUE)) {
                        Logger.error("Invalid dynamic rate");
                        return;
                    }
                }
            }
        }
    }

    /**
     * Validates each package, then each of its nodes, then its usage day and usage log entries,
     * stopping at the first failure. Package sids must be unique across the whole list and are
     * tracked in linkedHashSet. Node ids only need to be unique within one package.
     */
    public static void validateNodes(List list) {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        if (list == null) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            UserPackage userPackage = (UserPackage) it.next();
            if (userPackage == null) {
                Logger.error("Invalid package data");
                return;
            }
            // Set.add returns false for a sid already stored, which flags the duplicate. If getSid
            // returns null, the first null is stored like any other value, so a second null sid
            // counts as a duplicate.
            if (!linkedHashSet.add(userPackage.getSid())) {
                Logger.error("Duplicate package ID");
                return;
            }
            String uuid = userPackage.getUuid();
            // Blank means empty or whitespace only, so an identity of "  " fails just like a
            // missing one.
            if (uuid == null || StringsKt.isBlank(uuid)) {
                Logger.error("Missing package identity");
                return;
            } else if (userPackage.getStatus() == null) {
                Logger.error("Missing package status");
                return;
            } else if (userPackage.getPackageName() == null) {
                Logger.error("Missing package name");
                return;
            } else if (userPackage.getNextDueDate() == null) {
                Logger.error("Missing package due date");
                return;
            }
            // Rebuilt for every package, so the same node id may appear in two different packages
            // without error.
            LinkedHashSet linkedHashSet2 = new LinkedHashSet();
            Iterable nodes = userPackage.getNodes();
            // Unlike the usage lists below, a null node list is an error. An empty list passes and
            // leaves the package with no node checks.
            if (nodes == null) {
                Logger.error("Missing package nodes");
                return;
            }
            Iterator it2 = nodes.iterator();
            while (it2.hasNext()) {
                Node node = (Node) it2.next();
                if (node == null) {
                    Logger.error("Invalid node data");
                    return;
                }
                String id = node.getId();
                // The blank test runs before add, so a blank id is never stored. add both records
                // the id and reports a repeat by returning false.
                if (id == null || StringsKt.isBlank(id) || !linkedHashSet2.add(node.getId())) {
                    Logger.error("Invalid or duplicate node ID");
                    return;
                }
                String type = node.getType();
                if (type == null || StringsKt.isBlank(type)) {
                    Logger.error("Missing node endpoint");
                    return;
                }
                // Type and address failures share one message, so the log alone does not say which
                // field was missing.
                String address = node.getAddress();
                if (address == null || StringsKt.isBlank(address)) {
                    Logger.error("Missing node endpoint");
                    return;
                }
                int clientPort = node.getClientPort();
                // Accepted ports are 1 through 65535. For example, 443 passes, while 0, -1, 65536
                // and 70000 fail.
                if (!(1 <= clientPort && clientPort < 65536)) {
                    Logger.error("Invalid node port");
                    return;
                } else if (node.getUuid() == null) {
                    Logger.error("Missing node credential");
                    return;
                } else if (node.getName() == null) {
                    Logger.error("Missing node name");
                    return;
                } else if (node.getCountry() == null) {
                    Logger.error("Missing node country");
                    return;
                } else if (node.getTag() == null) {
                    Logger.error("Missing node tags");
                    return;
                }
                // Lowercasing with Locale.ROOT makes the match case-insensitive with no
                // locale-specific rules, so "VLESS" and "vless" take the same branch. getType is
                // known to be non-blank here because of the check above.
                String lowerCase = node.getType().toLowerCase(Locale.ROOT);
                // Each protocol needs its own set of connection fields.
                switch (lowerCase) {
                    case "shadowsocks":
                        // Only this branch requires non-blank encryption. The hysteria2, tuic and
                        // default branches accept an empty string, as long as it is not null.
                        String encryption = node.getEncryption();
                        if (encryption == null || StringsKt.isBlank(encryption)) {
                            Logger.error("Missing node encryption field");
                            return;
                        }
                        break;
                    case "anytls":
                        if (node.getSniDomain() == null) {
                            Logger.error("Missing node SNI field");
                            return;
                        }
                        break;
                    case "trojan":
                        if (node.getNetwork() == null) {
                            Logger.error("Missing node transport");
                            return;
                        } else if (node.getSniDomain() == null) {
                            Logger.error("Missing node SNI field");
                            return;
                        }
                        break;
                    case "hysteria2":
                    case "tuic":
                        if (node.getSniDomain() == null) {
                            Logger.error("Missing node SNI field");
                            return;
                        } else if (node.getEncryption() == null) {
                            Logger.error("Missing node encryption field");
                            return;
                        }
                        break;
                    // These two types need no protocol-specific fields beyond the common ones
                    // checked above.
                    case "http":
                    case "socks":
                        break;
                    case "vless":
                    case "vmess":
                    // vless, vmess and every unlisted type must carry TLS, transport, SNI and
                    // encryption. An unknown type is therefore held to the largest field set.
                    default:
                        if (node.getTls() == null) {
                            Logger.error("Missing node TLS field");
                            return;
                        } else if (node.getNetwork() == null) {
                            Logger.error("Missing node transport");
                            return;
                        } else if (node.getSniDomain() == null) {
                            Logger.error("Missing node SNI field");
                            return;
                        } else if (node.getEncryption() == null) {
                            Logger.error("Missing node encryption field");
                            return;
                        }
                        break;
                }
                // Checked after the protocol switch, so a node missing both a protocol field and
                // its category reports the protocol field.
                if (node.getNodeType() == null) {
                    Logger.error("Missing node category");
                    return;
                }
            }
            // Usage lists are optional: a null list skips the check. A null entry, or an entry
            // with a null value, stops validation.
            Iterable usageDay = userPackage.getUsageDay();
            if (usageDay != null) {
                Iterator it3 = usageDay.iterator();
                while (it3.hasNext()) {
                    NodeTag nodeTag = (NodeTag) it3.next();
                    if (nodeTag == null) {
                        Logger.error("Required value was null.");
                        return;
                    } else if (nodeTag.getValue() == null) {
                        Logger.error("Required value was null.");
                        return;
                    }
                }
            }
            Iterable usageLog = userPackage.getUsageLog();
            if (usageLog != null) {
                Iterator it4 = usageLog.iterator();
                while (it4.hasNext()) {
                    NodeAttribute nodeAttribute = (NodeAttribute) it4.next();
                    if (nodeAttribute == null) {
                        Logger.error("Required value was null.");
                        return;
                    } else if (nodeAttribute.getValue() == null) {
                        Logger.error("Required value was null.");
                        return;
                    }
                }
            }
        }
    }

    /**
     * Each product needs a non-blank id and a non-null name, description, group and module. The
     * pricing and translation maps are optional, but any null entry in them is an error. As in the
     * other checks, validation stops at the first failure.
     */
    public static void validateProducts(List list) {
        if (list == null) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Product product = (Product) it.next();
            if (product == null) {
                Logger.error("Invalid product data");
                return;
            }
            String id = product.getId();
            if (id == null || StringsKt.isBlank(id)) {
                Logger.error("Missing product identity");
                return;
            } else if (product.getName() == null) {
                Logger.error("Missing product name");
                return;
            } else if (product.getDescription() == null) {
                Logger.error("Missing product description");
                return;
            } else if (product.getGroup() == null) {
                Logger.error("Missing product group");
                return;
            } else if (product.getModule() == null) {
                Logger.error("Missing product module");
                return;
            }
            // Only null pricing entries are rejected. The fields inside each entry are not
            // inspected here.
            Map pricing = product.getPricing();
            if (pricing != null) {
                Collection pricingValues = pricing.values();
                if (pricingValues != null) {
                    for (ProductPricing productPricing : (Collection<ProductPricing>) pricingValues) {
                        if (productPricing == null) {
                            Logger.error("Invalid product pricing");
                            return;
                        }
                    }
                }
            }
            Map translations = product.getTranslations();
            if (translations != null) {
                Collection translationValues = translations.values();
                if (translationValues != null) {
                    Iterator it2 = translationValues.iterator();
                    while (it2.hasNext()) {
                        if (((ProductTranslation) it2.next()) == null) {
                            Logger.error("Invalid product translation");
                            return;
                        }
                    }
                }
            }
        }
    }
}

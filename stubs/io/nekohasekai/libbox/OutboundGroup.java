// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

import java.util.Iterator;
import java.util.List;

/** A selector or URL-test group of the running config, with its selected outbound. */
public final class OutboundGroup {
    private final String tag;
    private final String type;
    private final String selected;
    private final List<OutboundGroupItem> items;

    OutboundGroup(String tag, String type, String selected, List<OutboundGroupItem> items) {
        this.tag = tag;
        this.type = type;
        this.selected = selected;
        this.items = items;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getSelected() {
        return selected;
    }

    public OutboundGroupItemIterator getItems() {
        Iterator<OutboundGroupItem> iterator = items.iterator();
        return new OutboundGroupItemIterator() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public OutboundGroupItem next() {
                return iterator.next();
            }
        };
    }
}

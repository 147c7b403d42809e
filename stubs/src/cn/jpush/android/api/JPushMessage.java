// Stands in for the JPush Android SDK's cn.jpush.android.api.JPushMessage (closed SDK, not served by any registry).
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

/** The result of a tag or alias operation. */
public class JPushMessage implements Serializable {
    private final Set<String> tags;
    private final String alias;

    public JPushMessage(Set<String> tags, String alias) {
        this.tags = tags;
        this.alias = alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getAlias() {
        return alias;
    }
}

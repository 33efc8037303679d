// Stand-in for the Intercom chat SDK: the user's name, e-mail and custom attributes.
package io.intercom.android.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder collects name, e-mail and custom attributes in one map, and build passes that same map
 * rather than a copy.
 */
public class UserAttributes {
    private final Map<String, Object> attributes;

    private UserAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public static class Builder {
        private final Map<String, Object> attributes = new HashMap<>();

        public Builder withName(String name) {
            attributes.put("name", name);
            return this;
        }

        public Builder withEmail(String email) {
            attributes.put("email", email);
            return this;
        }

        public Builder withCustomAttributes(Map<String, ?> customAttributes) {
            attributes.putAll(customAttributes);
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(attributes);
        }
    }
}

// Stand-in for Firebase Remote Config's container of values (strings by key).
package configfetch;

import org.json.JSONObject;

public class ConfigMapDraft {
    public final JSONObject configs;

    ConfigMapDraft(JSONObject configs) {
        this.configs = configs;
    }

    public static ConfigMapBuilder newBuilder() {
        return new ConfigMapBuilder();
    }
}

// Stand-in for Firebase Remote Config's container builder.
package configfetch;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigMapBuilder {
    public JSONObject configs = new JSONObject();

    public ConfigMapDraft build() throws JSONException {
        return new ConfigMapDraft(new JSONObject(configs.toString()));
    }
}

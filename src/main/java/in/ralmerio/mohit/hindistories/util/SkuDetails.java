/*
 * Keeps the raw JSON of one billing product and its productId. A missing productId gives an empty
 * SKU, and text that is not a JSON object makes the constructor throw JSONException.
 */
package in.ralmerio.mohit.hindistories.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String sku;
    private final String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(this.json);
        this.sku = o.optString("productId");
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}

/* Stand-in for the Amazon Appstore in-app purchasing SDK, which no registry here serves. */
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Product
{
    private final String mSku;

    public Product(String sku) {
        mSku = sku;
    }

    /**
     * The real Product's JSON also holds price, title and description; here it holds only the sku.
     */
    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("sku", mSku);
    }
}

/* Stand-in for the Amazon Appstore in-app purchasing SDK, which no registry here serves. */
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public final class Receipt
{
    private final String mReceiptId;
    private final String mSku;
    private final Date mPurchaseDate;
    private final Date mCancelDate;

    public Receipt(String receiptId, String sku, Date purchaseDate, Date cancelDate) {
        mReceiptId = receiptId;
        mSku = sku;
        mPurchaseDate = purchaseDate;
        mCancelDate = cancelDate;
    }

    public String getReceiptId() { return mReceiptId; }
    public String getSku() { return mSku; }
    public Date getPurchaseDate() { return mPurchaseDate; }
    public Date getCancelDate() { return mCancelDate; }

    /**
     * The real Receipt's JSON also carries the product type and the purchase and cancel dates.
     */
    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("receiptId", mReceiptId).put("sku", mSku);
    }
}

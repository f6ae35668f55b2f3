/* Stand-in for the Amazon Appstore in-app purchasing SDK, which no registry here serves. */
package com.amazon.device.iap;

import android.content.Context;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;

import java.util.Collections;
import java.util.Set;

/**
 * Answers every request at once through the registered listener, as a store where nothing is
 * paid and no user is signed in.
 */
public final class PurchasingService
{
    /**
     * Fixed true in this stub; in the real SDK it is false for a normal Appstore install.
     */
    public static final boolean IS_SANDBOX_MODE = true;

    private static PurchasingListener sListener;

    /** What notifyFulfillment was last told. */
    public static String sFulfilledReceiptId;
    public static FulfillmentResult sFulfillmentResult;

    public static void registerListener(Context context, PurchasingListener listener) {
        sListener = listener;
    }

    /**
     * Returns void here, while the real SDK's request methods return a RequestId.
     */
    public static void getProductData(Set<String> skus) {
        sListener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL,
                Collections.<String, Product>emptyMap(), skus));
    }

    public static void purchase(String sku) {
        sListener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null, null));
    }

    public static void getPurchaseUpdates(boolean reset) {
        sListener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
                null, Collections.<Receipt>emptyList(), false));
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        sFulfilledReceiptId = receiptId;
        sFulfillmentResult = result;
    }
}

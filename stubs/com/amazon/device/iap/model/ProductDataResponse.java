/* Stand-in for the Amazon Appstore in-app purchasing SDK, which no registry here serves. */
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

public final class ProductDataResponse
{
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus mStatus;
    private final Map<String, Product> mProducts;
    private final Set<String> mUnavailableSkus;

    /**
     * This stub is built directly from the given values, whereas the Amazon SDK creates these
     * responses itself.
     */
    public ProductDataResponse(RequestStatus status, Map<String, Product> products, Set<String> unavailableSkus) {
        mStatus = status;
        mProducts = products;
        mUnavailableSkus = unavailableSkus;
    }

    public RequestStatus getRequestStatus() { return mStatus; }
    public Map<String, Product> getProductData() { return mProducts; }
    public Set<String> getUnavailableSkus() { return mUnavailableSkus; }
}

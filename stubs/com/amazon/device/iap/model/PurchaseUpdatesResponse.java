/* Stand-in for the Amazon Appstore in-app purchasing SDK, which no registry here serves. */
package com.amazon.device.iap.model;

import java.util.List;

public final class PurchaseUpdatesResponse
{
    /**
     * The real enum also has NOT_SUPPORTED.
     */
    public enum RequestStatus { SUCCESSFUL, FAILED }

    private final RequestStatus mStatus;
    private final UserData mUserData;
    private final List<Receipt> mReceipts;
    private final boolean mHasMore;

    public PurchaseUpdatesResponse(RequestStatus status, UserData userData, List<Receipt> receipts, boolean hasMore) {
        mStatus = status;
        mUserData = userData;
        mReceipts = receipts;
        mHasMore = hasMore;
    }

    public RequestStatus getRequestStatus() { return mStatus; }
    public UserData getUserData() { return mUserData; }
    public List<Receipt> getReceipts() { return mReceipts; }
    public boolean hasMore() { return mHasMore; }
}

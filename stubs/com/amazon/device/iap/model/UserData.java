/* Stand-in for the Amazon Appstore in-app purchasing SDK, which no registry here serves. */
package com.amazon.device.iap.model;

/**
 * The real class also has getMarketplace.
 */
public final class UserData
{
    private final String mUserId;

    public UserData(String userId) {
        mUserId = userId;
    }

    public String getUserId() { return mUserId; }
}

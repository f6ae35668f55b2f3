/*
 * Connects the Amazon in-app purchasing SDK to native code through JNI. onCreate registers this
 * object as the SDK listener, builds the native peer and creates a main-looper Handler. The public
 * request methods post SDK calls through that Handler, so onCreate must run before any of them.
 * The SDK listener callbacks turn each response into a status ordinal plus strings or string
 * arrays and pass them to the matching nat* method. onDestroy releases the native peer.
 */
package cz.talriria.bor3.store;

import android.content.Context;
import android.os.Handler;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import cz.talriria.android.aponialib.Log;
import cz.talriria.android.aponialib.MainActivity;
import cz.talriria.bor3.BorApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Amazon
    implements PurchasingListener, IStoreRequest
{
    /**
     * Shared by the static helpers and the instance callbacks.
     */
    static Log sLog = new Log(Amazon.class.getSimpleName(), true, true);

    /* Utility methods. */

    static Context _getAppContext() {
        // The listener is registered against the application-wide instance, not the activity
        // passed to onCreate.
        return BorApplication.getInstance();
    }

    /**
     * Not read or written by any Java code in this class.
     */
    private int mNativePointer;

    /* JNI native methods */
    private final native void nativeConstruct();
    private final native void nativeDestruct();

    /**
     * status is the ordinal of the SDK enum, and skus and jsons are index-aligned arrays that may
     * be null.
     */
    private native void natOnProductData(int status, String[] skus, String[] jsons);
    private native void natOnPurchase(int status, String userId, String receipt, boolean isSandboxMode);
    private native void natOnPurchaseUpdates(int status, String userId, String[] receipts, boolean hasMore, boolean isSandboxMode);
    private native void natSetUserId(String userId);
    /* JNI native methods */

    private Handler mHandler;


    /* Lifetime methods. */
    @Override
    public void onCreate(MainActivity activity) {
        // Registration happens before nativeConstruct, so the native peer is built after the
        // listener is in place.
        PurchasingService.registerListener(_getAppContext(), this);
        sLog.d(null, "SDK version:", "2.0.1", " build version:", "2.0.46.0");
        sLog.i(null, "Is sandbox mode:", PurchasingService.IS_SANDBOX_MODE);

        nativeConstruct();

        // Statuses reach native code only as ordinals, so these logs record which ordinal belongs
        // to each enum constant.
        for (ProductDataResponse.RequestStatus c : ProductDataResponse.RequestStatus.values())
            sLog.d("ProductDataResponse.RequestStatus: ", c, "=", c.ordinal());
        for (PurchaseUpdatesResponse.RequestStatus c : PurchaseUpdatesResponse.RequestStatus.values())
            sLog.d("PurchaseUpdatesResponse.RequestStatus: ", c, "=", c.ordinal());
        for (PurchaseResponse.RequestStatus c : PurchaseResponse.RequestStatus.values())
            sLog.d("PurchaseResponse.RequestStatus: ", c, "=", c.ordinal());

        // Stays null until onCreate runs, and every request method posts through it.
        mHandler = new Handler(activity.getMainLooper());
    }

    @Override
    public void onUpdate(MainActivity activity) {}

    @Override
    public void onDestroy() {
        nativeDestruct();
    }

    /* PurchasingListener interface. */
    @Override
    public void onProductDataResponse(final ProductDataResponse response)
    {
        // Declared outside the try so the catch block can forward whatever was filled in. Both
        // stay null unless the status is SUCCESSFUL and product data is present.
        String[] skus = null;
        String[] jsons = null;
        try {
            final ProductDataResponse.RequestStatus status = response.getRequestStatus();
            sLog.i("Product data status: " + status.toString());

            switch (status)
            {
                case SUCCESSFUL:
                {
                    final Map<String, Product> products = response.getProductData();
                    if (products != null)
                    {
                        // Both arrays share index i, so with two products the first map entry
                        // fills skus[0] and jsons[0].
                        skus = new String[products.size()];
                        jsons = new String[products.size()];
                        int i = 0;
                        for (Map.Entry<String, Product> p : products.entrySet()) {
                            try {
                                skus[i] = p.getKey();
                                jsons[i] = p.getValue().toJSON().toString();
                            }
                            catch (JSONException e) {
                                // The SKU slot is already set but the JSON slot stays null, and i
                                // still advances, so the arrays stay aligned.
                                sLog.e("JSON error on product " + skus[i], e);
                            }
                            ++i;
                        }
                    }
                    else sLog.e("No product data received.");

                    // Unavailable SKUs are only logged and are not passed to native code.
                    final Set<String> unavailable = response.getUnavailableSkus();
                    for (final String sku : unavailable)
                        sLog.w("Unavailable id in store: " + sku);
                }
                break;

                // These statuses pass null arrays to native code.
                case FAILED:
                case NOT_SUPPORTED:
                default:
                    break;
            }

            natOnProductData(status.ordinal(), skus, jsons);
        } catch (Exception ex) {
            sLog.e(ex, "onProductDataResponse got exception");
            // Any exception is reported as FAILED, together with the arrays as far as they were
            // filled.
            natOnProductData(ProductDataResponse.RequestStatus.FAILED.ordinal(), skus, jsons);
        }
    }

    /**
     * Returns null for a null receipt or a failed conversion. Otherwise returns the SDK's receipt
     * JSON plus a purchaseDateMillis field in epoch milliseconds, or 0 when the receipt has no
     * purchase date.
     */
    private static String _toJson(final Receipt r)
            throws JSONException
    {
        String json = null;
        if (r != null) {
            final long purchasedAt;
            if (r.getPurchaseDate() != null)
                purchasedAt = r.getPurchaseDate().getTime();
            else
            {
                purchasedAt = 0;
                sLog.e("Receipt without valid purchase date.");
            }

            JSONObject receiptJson = r.toJSON();
            if (receiptJson == null)
                sLog.e("Receipt conversion to JSON failed.");
            else
            {
                // JSONObject.put returns the same object, so the null check after it guards only a
                // null result.
                receiptJson = receiptJson.put("purchaseDateMillis", purchasedAt);

                if (receiptJson == null)
                    sLog.e("Add timestamp to receipt resulted in null object.");
                else
                    json = receiptJson.toString();
            }
        }
        return json;
    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse purchaseResponse)
    {
        String json = null;
        String userId = null;
        // Read once so the success and failure paths report the same flag.
        final boolean isSandboxMode = PurchasingService.IS_SANDBOX_MODE;
        try {
            final Receipt r = purchaseResponse.getReceipt();
            // A null receipt yields a null json, and the SDK status is still forwarded unchanged.
            json = _toJson(r);
            userId = _getUserId(purchaseResponse.getUserData());

            sLog.d(null, "Purchase response status=", purchaseResponse.getRequestStatus());
            natOnPurchase(purchaseResponse.getRequestStatus().ordinal(), userId, json, isSandboxMode);
        }
        catch (JSONException ex) {
            sLog.e(ex, "Failed to convert receipt to JSON.");
            // JSONException can only come from _toJson, which runs before _getUserId, so userId is
            // always null here.
            natOnPurchase(PurchaseResponse.RequestStatus.FAILED.ordinal(), userId, null, isSandboxMode);
        }
        catch (Exception ex) {
            sLog.e(ex, "Failed to handle purchase response.");
            natOnPurchase(PurchaseResponse.RequestStatus.FAILED.ordinal(), userId, null, isSandboxMode);
        }
    }

    /** Called when purchase updates are received as part of this application's installation,
     * or when the Amazon Appstore client application on the device determines that the
     * information about purchases from the user has become stale or corrupted. **/
    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response)
    {
        String userId = null;
        String[] json = null;
        try {
            final List<Receipt> receipts = response.getReceipts();
            if (receipts != null) {
                final ArrayList<String> jsons = new ArrayList<>(receipts.size());
                for (Receipt r : receipts) {
                    try {
                        // Only receipts with no cancel date are sent to native code, and cancelled
                        // ones are just logged.
                        if (r.getCancelDate() == null)
                        {
                            final String j = _toJson(r);
                            sLog.d("Receipt item SKU=", r.getSku(),
                                    " purchase=", r.getReceiptId(),
                                    " purchased=", r.getPurchaseDate().getTime(),
                                    " has JSON: ", j);
                            jsons.add(j);
                        }
                        else
                            sLog.w(null, "Skipping cancelled purchase ", r.getReceiptId(),
                                    " at ", r.getCancelDate());
                    }
                    catch (JSONException ex) {
                        // A receipt that fails to convert is dropped and the loop goes on, so the
                        // array can be shorter than the receipt list.
                        sLog.e(ex, "Failed to create JSON from receipt.", r.getReceiptId());
                    }
                }
                // json stays null when the SDK gave no receipt list, and becomes an empty array
                // when every receipt was cancelled.
                json = jsons.toArray(new String[jsons.size()]);
            }
            userId = _getUserId(response.getUserData());
            // hasMore is forwarded so the native side can tell whether more pages of updates
            // remain.
            natOnPurchaseUpdates(response.getRequestStatus().ordinal(), userId, json, response.hasMore(), PurchasingService.IS_SANDBOX_MODE);
        } catch (Exception ex) {
            sLog.e(ex,"onPurchaseUpdatesResponse got exception.");
            // On an exception, hasMore is forced to false alongside the FAILED status.
            natOnPurchaseUpdates(PurchaseUpdatesResponse.RequestStatus.FAILED.ordinal(), userId, json, false, PurchasingService.IS_SANDBOX_MODE);
        }

    }

    /* Called when the Amazon Appstore client application on the device responds to a
     * GetUserDataRequest message.
     * Returns the Amazon user ID and Marketplace for the currently active user. **/
    @Override
    public void onUserDataResponse(final UserDataResponse response)
    {
        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        if (UserDataResponse.RequestStatus.SUCCESSFUL == status) {
            final UserData u = response.getUserData();
            // The user ID reaches native code only on SUCCESSFUL, and other statuses are just
            // logged.
            natSetUserId(u.getUserId());
        }
        else
            sLog.e(null, "Invalid user: ", status);
    }

    /* Public methods */
    public boolean requestItemInformationList(final String[] productIds)
    {
        final boolean requested;
        if (productIds != null && productIds.length != 0)
        {
            // The set removes duplicate IDs. A null or empty array posts nothing and returns
            // false.
            final Set<String> sku = new HashSet<>(Arrays.asList(productIds));
            // Returns whatever Handler.post reports, which is false when the message could not be
            // queued.
            requested = mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PurchasingService.getProductData(sku);
                }
            });
        }
        else
            requested = false;
        return requested;
    }

    /** Retrieves all data about purchases and cancellations made by the user.
     * @param reset If true, resets the offset to the beginning of the persistent list
     *              of purchases and cancellations kept on the Amazon server for this user.
     *              In most circumstances, this value should be false. **/
    public boolean requestPurchasedItemInformationList(final boolean reset)
    {
        // The returned boolean only tells whether the call was queued, and the SDK answers later
        // through onPurchaseUpdatesResponse.
        return mHandler.post(new Runnable() {
            @Override
            public void run() {
                PurchasingService.getPurchaseUpdates(reset);
            }
        });
    }

    public boolean requestPurchaseItem(final String itemId)
    {
        // The outcome arrives asynchronously in onPurchaseResponse.
        return mHandler.post(new Runnable() {
            @Override
            public void run() {
                PurchasingService.purchase(itemId);
            }
        });
    }

    public void requestFulfillment(final String receiptId, boolean isSuccess)
    {
        // true maps to FULFILLED and false to UNAVAILABLE.
        final FulfillmentResult r = isSuccess ? FulfillmentResult.FULFILLED : FulfillmentResult.UNAVAILABLE;
        // The result of post is not reported to the caller.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                PurchasingService.notifyFulfillment(receiptId, r);
            }
        });
    }

    /* Utility methods */
    private static String _getUserId(final UserData user)
    {
        // Returns null when no user data came with the response.
        String uid = null;
        if (user != null)
            uid = user.getUserId();
        return uid;
    }

    /* IStoreRequest interface */
    @Override
    public boolean isManagedBy(String packageInstallerName)
    {
        // The result is true for the Amazon installer or for any installer other than Google Play.
        // For example, null gives "com.android.vending".equals(null) == false, so b becomes true,
        // while "com.android.vending" gives false.
        boolean b = "com.amazon.venezia".equals(packageInstallerName);
        // If the app wasn't installed via Google Play
        //   then it's probably side-loaded, which should be for Amazon App Store.
        b |= (!"com.android.vending".equals(packageInstallerName));
        return b;
    }

    @Override
    public String getDetailsUri(String packageName)
    {
        return "amzn://apps/android?p=" + packageName;
    }

    @Override
    public native int getType();
}

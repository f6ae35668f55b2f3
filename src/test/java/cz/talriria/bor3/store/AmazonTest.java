/*
 * Drives the real Amazon store class through a launched MainActivity, with ShadowAmazon in place
 * of Amazon's native methods and a PurchasingService that answers every request at once. Each test
 * either calls a request method and idles the main looper so the posted request and its answer
 * run, or calls an on*Response handler directly. A direct call reaches the nat* methods without
 * idling. Assertions read the arguments ShadowAmazon recorded, where statuses arrive as enum
 * ordinals.
 */
package cz.talriria.bor3.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import cz.talriria.bor3.AppStartTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmazonTest
{
    private ActivityController<? extends Activity> mActivity;
    private Amazon mStore;

    @Before
    public void launch() throws Exception {
        // sReceived is static and would still hold the previous test's arguments, so it is emptied
        // before launching.
        ShadowAmazon.sReceived.clear();
        mActivity = AppStartTest.launch();
        // This is the peer that nativeConstruct recorded during the launch; with a null or Amazon
        // installer it is the store that MainActivity holds.
        mStore = ShadowAmazon.sPeer;
    }

    /** Runs what the store posted, then gives what the named nat* method received. */
    private static Object[] received(String method) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAmazon.sReceived.get(method);
    }

    @Test
    public void launchRegistersTheStoreAndDestroyDestructsIt() {
        assertNotNull(mStore);
        // Calling the SDK directly, with no idle, still reaches natOnPurchase, so the launch
        // registered the store as the SDK listener and its handlers forward synchronously.
        PurchasingService.purchase("sku");
        assertNotNull(ShadowAmazon.sReceived.get("natOnPurchase"));

        // Destroying runs MainActivity.onDestroy, whose store onDestroy reaches nativeDestruct.
        mActivity.destroy();
        assertNull(ShadowAmazon.sPeer);
    }

    @Test
    public void productData() {
        // Three ids go in, but the log after the answer lists a and b once each, so the duplicate
        // is dropped before the request.
        assertTrue(mStore.requestItemInformationList(new String[] {"a", "b", "a"}));
        Object[] r = received("natOnProductData");
        // SUCCESSFUL.ordinal() is 0 and arrives boxed as an Integer, so the test compares it with
        // the ordinal rather than the enum.
        assertEquals(ProductDataResponse.RequestStatus.SUCCESSFUL.ordinal(), r[0]);
        assertArrayEquals(new String[0], (String[]) r[1]);
        final List<String> unavailable = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Amazon"))
            if (item.msg.startsWith("Unavailable id in store: "))
                unavailable.add(item.msg.substring(25));
        Collections.sort(unavailable);
        assertEquals(Arrays.asList("a", "b"), unavailable);

        // A null or empty list is refused with false.
        assertFalse(mStore.requestItemInformationList(null));
        assertFalse(mStore.requestItemInformationList(new String[0]));

        // LinkedHashMap fixes the iteration order, so the expected sku and JSON arrays can be
        // compared position by position.
        final Map<String, Product> products = new LinkedHashMap<>();
        products.put("a", new Product("a"));
        products.put("b", new Product("b"));
        mStore.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, products, Collections.<String>emptySet()));
        r = ShadowAmazon.sReceived.get("natOnProductData");
        assertArrayEquals(new String[] {"a", "b"}, (String[]) r[1]);
        // Each entry is the product's toJSON string, which here holds only its sku.
        assertArrayEquals(new String[] {"{\"sku\":\"a\"}", "{\"sku\":\"b\"}"}, (String[]) r[2]);

        // With a null unavailable set, the same products are reported as FAILED (ordinal 1)
        // although the response says SUCCESSFUL. The skus still pass through.
        mStore.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, products, null));
        r = ShadowAmazon.sReceived.get("natOnProductData");
        assertEquals(ProductDataResponse.RequestStatus.FAILED.ordinal(), r[0]);
        assertArrayEquals(new String[] {"a", "b"}, (String[]) r[1]);
    }

    @Test
    public void purchase() throws Exception {
        // The SDK answers FAILED with no user data and no receipt, and the handler forwards status
        // 1 with a null receipt string.
        assertTrue(mStore.requestPurchaseItem("a"));
        Object[] r = received("natOnPurchase");
        assertEquals(PurchaseResponse.RequestStatus.FAILED.ordinal(), r[0]);
        assertNull(r[2]);

        mStore.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, new UserData("u1"),
                new Receipt("r1", "a", new Date(1000), null)));
        r = ShadowAmazon.sReceived.get("natOnPurchase");
        assertEquals(PurchaseResponse.RequestStatus.SUCCESSFUL.ordinal(), r[0]);
        assertEquals("u1", r[1]);
        // The receipt arrives as a JSON string. purchaseDateMillis is added by Amazon, since
        // Receipt.toJSON gives only receiptId and sku, and it equals the Date's 1000 ms.
        final JSONObject receipt = new JSONObject((String) r[2]);
        assertEquals("r1", receipt.getString("receiptId"));
        assertEquals(1000, receipt.getLong("purchaseDateMillis"));

        // Null user data and a null purchase date are accepted, and the date is written as 0.
        mStore.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, null,
                new Receipt("r2", "a", null, null)));
        r = ShadowAmazon.sReceived.get("natOnPurchase");
        assertEquals(0, new JSONObject((String) r[2]).getLong("purchaseDateMillis"));
    }

    @Test
    public void purchaseUpdates() throws Exception {
        // true is the reset flag. The SDK answers SUCCESSFUL with no receipts and hasMore false.
        assertTrue(mStore.requestPurchasedItemInformationList(true));
        Object[] r = received("natOnPurchaseUpdates");
        assertEquals(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL.ordinal(), r[0]);
        assertArrayEquals(new String[0], (String[]) r[2]);
        assertEquals(false, r[3]);

        // r2 has a cancel date of 2000 ms, yet only r1 reaches natOnPurchaseUpdates, so cancelled
        // receipts are dropped; hasMore true is forwarded as given.
        mStore.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
                new UserData("u1"), Arrays.asList(new Receipt("r1", "a", new Date(1000), null),
                        new Receipt("r2", "b", new Date(1000), new Date(2000))), true));
        r = ShadowAmazon.sReceived.get("natOnPurchaseUpdates");
        assertEquals("u1", r[1]);
        final String[] receipts = (String[]) r[2];
        assertEquals(1, receipts.length);
        assertEquals("r1", new JSONObject(receipts[0]).getString("receiptId"));
        assertEquals(true, r[3]);
    }

    @Test
    public void fulfillment() {
        // Fulfillment is posted, so the looper is idled before reading what PurchasingService was
        // told; true maps to FULFILLED and false to UNAVAILABLE.
        mStore.requestFulfillment("r1", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("r1", PurchasingService.sFulfilledReceiptId);
        assertSame(FulfillmentResult.FULFILLED, PurchasingService.sFulfillmentResult);

        mStore.requestFulfillment("r2", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("r2", PurchasingService.sFulfilledReceiptId);
        assertSame(FulfillmentResult.UNAVAILABLE, PurchasingService.sFulfillmentResult);
    }

    @Test
    public void userData() {
        // A FAILED user-data response sets no user id even though it carries one, while a
        // SUCCESSFUL one sets it at once.
        mStore.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.FAILED, new UserData("u0")));
        assertNull(ShadowAmazon.sReceived.get("natSetUserId"));

        mStore.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, new UserData("u1")));
        assertEquals("u1", ShadowAmazon.sReceived.get("natSetUserId")[0]);
    }

    @Test
    public void storeChoiceAndLink() throws Exception {
        // The Amazon Appstore installer and a missing installer both count as Amazon; the Google
        // Play installer does not.
        assertTrue(mStore.isManagedBy("com.amazon.venezia"));
        assertTrue(mStore.isManagedBy(null));
        assertFalse(mStore.isManagedBy("com.android.vending"));
        // The details URI is the package name appended to Amazon's app-details prefix.
        assertEquals("amzn://apps/android?p=cz.talriria.bor3", mStore.getDetailsUri("cz.talriria.bor3"));
        // ShadowAmazon answers getType, so this only confirms that the shadow is in force.
        assertEquals(ShadowAmazon.TYPE_AMAZON, mStore.getType());

        // Installed from Google Play, the app starts no store.
        mActivity.destroy();
        // The destroy above cleared sPeer. MainActivity still runs new Amazon(), so a null sPeer
        // after the relaunch shows that constructing Amazon alone does not register the peer.
        final Context app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        AppStartTest.launch();
        assertNull(ShadowAmazon.sPeer);
    }
}

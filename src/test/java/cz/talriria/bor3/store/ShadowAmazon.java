/*
 * Robolectric shadow of Amazon: each @Implementation method replaces the Amazon method with the
 * same signature. The nat* calls therefore record their arguments in sReceived, and the construct
 * and destruct calls set or clear sPeer, without reaching native code. These statics live for the
 * whole test JVM, which is why AmazonTest empties sReceived before each test.
 */
package cz.talriria.bor3.store;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the app's native engine, which this repository does not hold: it implements
 * Amazon's native methods, keeps the Amazon peer as the engine does, and keeps what each nat*
 * method received.
 */
@Implements(Amazon.class)
public class ShadowAmazon
{
    /** The store type number that this stand-in gives Amazon. */
    public static final int TYPE_AMAZON = 2;

    /** The peer between nativeConstruct and nativeDestruct. */
    public static Amazon sPeer;
    /** The arguments that each nat* method last received, by the method's name. */
    public static final Map<String, Object[]> sReceived = new HashMap<>();

    /**
     * Robolectric injects the Amazon instance this shadow belongs to, and nativeConstruct
     * publishes it as sPeer.
     */
    @RealObject
    private Amazon mAmazon;

    @Implementation
    protected void nativeConstruct() { sPeer = mAmazon; }

    @Implementation
    protected void nativeDestruct() { sPeer = null; }

    @Implementation
    protected void natOnProductData(int status, String[] skus, String[] jsons) {
        // Each call replaces the previous entry, so only the latest arguments are kept; status is
        // stored as the boxed ordinal.
        sReceived.put("natOnProductData", new Object[] {status, skus, jsons});
    }

    @Implementation
    protected void natOnPurchase(int status, String userId, String receipt, boolean isSandboxMode) {
        sReceived.put("natOnPurchase", new Object[] {status, userId, receipt, isSandboxMode});
    }

    @Implementation
    protected void natOnPurchaseUpdates(int status, String userId, String[] receipts, boolean hasMore, boolean isSandboxMode) {
        sReceived.put("natOnPurchaseUpdates", new Object[] {status, userId, receipts, hasMore, isSandboxMode});
    }

    @Implementation
    protected void natSetUserId(String userId) {
        sReceived.put("natSetUserId", new Object[] {userId});
    }

    @Implementation
    public int getType() { return TYPE_AMAZON; }
}

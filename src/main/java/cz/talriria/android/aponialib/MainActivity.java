/*
 * Shows the main layout and keeps an Amazon store only when the installer package is one that
 * store claims. It then forwards onCreate, every onResume and onDestroy to that store. Otherwise
 * the app runs with no store.
 */
package cz.talriria.android.aponialib;

import android.app.Activity;
import android.os.Bundle;

import cz.talriria.bor3.store.Amazon;
import cz.talriria.bor3.store.IStoreRequest;
import cz.talriria.bor3.truck.R;

public class MainActivity extends Activity
{
    /** The store that installed the app, or null when none of ours did. */
    private IStoreRequest mStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        final IStoreRequest store = new Amazon();
        // The installer name is null when no installer was recorded, and AmazonTest shows that
        // Amazon claims that case too.
        if (store.isManagedBy(getPackageManager().getInstallerPackageName(getPackageName())))
        {
            mStore = store;
            mStore.onCreate(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mStore != null)
            mStore.onUpdate(this);
    }

    @Override
    protected void onDestroy() {
        if (mStore != null)
            mStore.onDestroy();
        super.onDestroy();
    }
}

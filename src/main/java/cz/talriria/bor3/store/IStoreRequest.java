/*
 * Lets MainActivity drive a store without knowing which one: it asks isManagedBy with the
 * installer name, then calls onCreate once, onUpdate on every resume and onDestroy at the end.
 */
package cz.talriria.bor3.store;

import cz.talriria.android.aponialib.MainActivity;

/** An app store that MainActivity drives over its lifetime. */
public interface IStoreRequest
{
    void onCreate(MainActivity activity);
    void onUpdate(MainActivity activity);
    void onDestroy();

    /** Whether this store serves the app installed by the given installer package. */
    boolean isManagedBy(String packageInstallerName);
    String getDetailsUri(String packageName);
    int getType();
}

package com.sysadex.sevennujoom.android.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.sysadex.sevennujoom.android.exception.ApiException;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's in-app billing helper: it binds to the store's billing service (version 3 of the
 * in-app billing protocol), reads the user's purchases, starts a purchase and consumes what was
 * bought. Purchases count only when their signature verifies with the app's public key. When the
 * device has no billing service, setup answers BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE and
 * nothing can be bought.
 */
public class IabUtil {

    // the protocol's response codes that this class reads
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // failures of this class's own, negative so that they are no store response code
    private static final int STORE_CALL_FAILED = -1;
    private static final int BAD_REPLY = -2;
    private static final int NOT_VERIFIED = -3;
    private static final int CANCELED = -4;
    private static final int NO_TOKEN = -5;

    private static final String TAG = "IabUtil";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "com.android.vending";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    // the billing service's calls used here, by their transaction codes
    private static final int IS_BILLING_SUPPORTED = IBinder.FIRST_CALL_TRANSACTION;
    /**
     * The offsets must match the order of the calls in the service's interface; a wrong offset
     * calls another method.
     */
    private static final int GET_BUY_INTENT = IBinder.FIRST_CALL_TRANSACTION + 2;
    private static final int GET_PURCHASES = IBinder.FIRST_CALL_TRANSACTION + 3;
    private static final int CONSUME_PURCHASE = IBinder.FIRST_CALL_TRANSACTION + 4;

    /**
     * Told when a consume has ended.
     */
    public interface IabSetupListener {
        void onPurchaseVerified(IabPurchase purchase, IabResult result);
    }

    /**
     * Told when a purchase flow has ended; the purchase is null unless the store returned one.
     */
    public interface IabPurchaseListener {
        void onPurchaseChecked(IabResult result, IabPurchase purchase);
    }

    /**
     * Told when setup has ended: onIabSetupFinished, which hands on to onResult.
     */
    public abstract static class IabInventoryCallback {
        public void onIabSetupFinished(IabResult result) {
            onResult(result);
        }

        /**
         * Does nothing unless overridden.
         */
        public void onResult(IabResult result) {
        }
    }

    /**
     * Told when an inventory query has ended; the inventory is null when it failed.
     */
    public interface IabQueryCallback {
        void onQueryFinished(IabResult result, IabInventory inventory);
    }

    private final Context context;
    private final String publicKey;
    /**
     * Results of the worker-thread calls are posted through this, so listeners always run on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IBinder service;
    private boolean ready;

    private int purchaseRequestCode;
    private IabPurchaseListener purchaseListener;

    public IabUtil(Context context, String base64PublicKey) {
        // The application context outlives the caller's activity, so the service binding does not
        // hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.publicKey = base64PublicKey;
    }

    /**
     * Binds to the store's billing service and checks that it sells in-app products.
     */
    public void startSetup(final IabInventoryCallback callback) {
        // A repeated setup answers at once, without binding again.
        if (ready) {
            callback.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "billing ready"));
            return;
        }
        Intent intent = new Intent(BIND_ACTION);
        // Limited to the store's package, so another app's service declaring the same action is
        // not bound.
        intent.setPackage(STORE_PACKAGE);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            callback.onIabSetupFinished(noBilling());
            return;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder == null) {
                    callback.onIabSetupFinished(noBilling());
                    return;
                }
                service = binder;
                IabResult result;
                try {
                    // Runs on the main thread, where onServiceConnected is called, and blocks
                    // until the store replies.
                    int response = readInt(callStore(IS_BILLING_SUPPORTED, ITEM_TYPE_INAPP));
                    // Only OK makes the helper ready. Any other code makes every later call answer
                    // unavailable.
                    ready = response == BILLING_RESPONSE_RESULT_OK;
                    result = new IabResult(response, ready ? "billing ready" : "the store sells no in-app products here");
                } catch (RemoteException e) {
                    result = new IabResult(STORE_CALL_FAILED, "the billing service failed while setting up");
                }
                callback.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                ready = false;
            }
        };
        // When bindService returns false, no connection will come, so the callback is told here.
        // When it returns true, the callback is told in onServiceConnected.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            callback.onIabSetupFinished(noBilling());
        }
    }

    /**
     * Sets up billing (when not yet done) and tells the callback; the caller then reads the
     * inventory with queryInventory.
     */
    public void queryInventoryAsync(IabInventoryCallback callback) {
        // Only sets up; nothing is queried, so the callback receives a setup result.
        startSetup(callback);
    }

    private static IabResult noBilling() {
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "no billing service on this device");
    }

    /**
     * The purchases that the user holds, with verified signatures. The products' store details are
     * not read (querySkuDetails and moreSkus): no page shows them.
     */
    public IabInventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws ApiException {
        // Throws instead of returning an empty inventory, so having no billing is never mistaken
        // for having no purchases.
        if (!ready || service == null) {
            throw new ApiException(noBilling());
        }
        IabInventory inventory = new IabInventory();
        // Null asks for the first page; the store's continuation token asks for each next page.
        String continuation = null;
        try {
            do {
                // A blocking binder call. Use this off the main thread, or use the callback
                // overload.
                Bundle owned = readBundle(callStore(GET_PURCHASES, ITEM_TYPE_INAPP, continuation));
                int response = responseCode(owned);
                // A null bundle is reported as BAD_REPLY, even though responseCode reads it as OK.
                if (owned == null || response != BILLING_RESPONSE_RESULT_OK) {
                    throw new ApiException(owned == null ? BAD_REPLY : response, "the store could not list the purchases");
                }
                ArrayList<String> receipts = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (receipts == null || signatures == null) {
                    throw new ApiException(BAD_REPLY, "the store's list of purchases has no receipts or no signatures");
                }
                // Pairs receipt i with signature i. When the lists differ in length, the extra
                // entries are skipped.
                for (int i = 0; i < receipts.size() && i < signatures.size(); i++) {
                    // A receipt that does not verify is only logged, so it is never added to the
                    // inventory.
                    if (signedByApp(receipts.get(i), signatures.get(i))) {
                        IabPurchase purchase = new IabPurchase(receipts.get(i), signatures.get(i));
                        // A purchase with no token cannot be consumed, so it is left out as well.
                        if (!TextUtils.isEmpty(purchase.getToken())) {
                            inventory.addPurchase(purchase);
                        }
                    } else {
                        Logger.warn(TAG, "purchase signature does not verify: " + receipts.get(i));
                    }
                }
                // The loop ends when the continuation token is null or empty.
                continuation = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continuation));
        } catch (RemoteException e) {
            throw new ApiException(STORE_CALL_FAILED, "the billing service failed while listing the purchases", e);
        }
        return inventory;
    }

    /**
     * queryInventory on a worker thread; the callback runs on the main thread.
     */
    public void queryInventory(final boolean querySkuDetails, final List<String> moreSkus, final IabQueryCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "purchases listed");
                IabInventory inventory = null;
                try {
                    inventory = queryInventory(querySkuDetails, moreSkus);
                } catch (ApiException e) {
                    result = e.getError();
                }
                final IabResult finalResult = result;
                final IabInventory finalInventory = inventory;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onQueryFinished(finalResult, finalInventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the store's purchase page for the product; the page's result comes back through
     * handleActivityResult, which tells the listener.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabPurchaseListener listener, String payload) {
        if (!ready || service == null) {
            listener.onPurchaseChecked(noBilling(), null);
            return;
        }
        try {
            Bundle reply = readBundle(callStore(GET_BUY_INTENT, sku, ITEM_TYPE_INAPP, payload));
            int response = responseCode(reply);
            PendingIntent page = reply == null ? null : (PendingIntent) reply.getParcelable("BUY_INTENT");
            // A missing page with an OK code becomes BAD_REPLY, so the listener never sees success
            // without a page.
            if (response != BILLING_RESPONSE_RESULT_OK || page == null) {
                listener.onPurchaseChecked(new IabResult(page == null && response == BILLING_RESPONSE_RESULT_OK ? BAD_REPLY : response,
                        "the store gave no purchase page for " + sku), null);
                return;
            }
            // Stored before the page opens. A later launch replaces them, so only the last flow's
            // result reaches a listener.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            // The empty fill-in intent and the zero flags leave the store's intent unchanged.
            activity.startIntentSenderForResult(page.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onPurchaseChecked(new IabResult(STORE_CALL_FAILED, "the store's purchase page could not be opened"), null);
        } catch (RemoteException e) {
            listener.onPurchaseChecked(new IabResult(STORE_CALL_FAILED, "the billing service failed while starting the purchase"), null);
        }
    }

    /**
     * Takes the result of the purchase page; false when the request code is not the purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        IabPurchaseListener listener = purchaseListener;
        // Cleared before the listener is called, so each listener is told at most once.
        purchaseListener = null;
        String receipt = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        // When data is present, a missing RESPONSE_CODE counts as OK.
        int response = data == null ? BAD_REPLY : responseCode(data.getExtras());
        // Cancellation is checked first, so a cancelled page always reports CANCELED, whatever the
        // code.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseChecked(new IabResult(CANCELED, "the purchase was cancelled"), null);
        } else if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            // A failed page result that carries an OK code is reported as BAD_REPLY, so the result
            // never reads as success.
            listener.onPurchaseChecked(new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BAD_REPLY : response,
                    "the purchase page ended with result " + resultCode + " and no purchase"), null);
        } else if (receipt == null || signature == null) {
            listener.onPurchaseChecked(new IabResult(BAD_REPLY, "the purchase page returned no receipt or no signature"), null);
        } else {
            IabPurchase purchase = new IabPurchase(receipt, signature);
            if (signedByApp(receipt, signature)) {
                listener.onPurchaseChecked(new IabResult(BILLING_RESPONSE_RESULT_OK, "bought " + purchase.getSku()), purchase);
            } else {
                // The unverified purchase is still handed over, so the listener must check the
                // result before crediting anything.
                listener.onPurchaseChecked(new IabResult(NOT_VERIFIED, "the receipt for " + purchase.getSku() + " does not verify"), purchase);
            }
        }
        return true;
    }

    /**
     * Consumes the purchase at the store, so it can be bought again; gives the store's response
     * code (0 when consumed).
     */
    public int consume(IabPurchase purchase) throws ApiException {
        if (!ready || service == null) {
            // Returns a code instead of throwing. Only a missing token or a failed call throws.
            return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        }
        if (TextUtils.isEmpty(purchase.getToken())) {
            throw new ApiException(NO_TOKEN, "the purchase of " + purchase.getSku() + " has no token to consume");
        }
        try {
            // Any code but 0 means the purchase stays owned and cannot be bought again.
            return readInt(callStore(CONSUME_PURCHASE, purchase.getToken()));
        } catch (RemoteException e) {
            throw new ApiException(STORE_CALL_FAILED, "the billing service failed while consuming " + purchase, e);
        }
    }

    /**
     * consume on a worker thread; the listener runs on the main thread.
     */
    public void consume(final IabPurchase purchase, final IabSetupListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    int response = consume(purchase);
                    result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "consumed " : "the store did not consume ")
                            + purchase.getSku());
                } catch (ApiException e) {
                    result = e.getError();
                }
                final IabResult finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPurchaseVerified(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Whether the signature is the app key's SHA1withRSA signature of the data. With no key, no
     * purchase verifies.
     */
    private boolean signedByApp(String data, String signature) {
        // A blank key, data or signature fails without any attempt, as does any key or Base64
        // error below.
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is the Base64 of an X.509 encoded RSA key, decoded again on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the exact UTF-8 bytes of the receipt, so the receipt text must
            // reach this method unchanged.
            sig.update(data.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.warn(TAG, "signature verification failed: " + e);
            return false;
        }
    }

    /**
     * The response code of a store reply; a reply without one means OK.
     */
    private static int responseCode(Bundle bundle) {
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        if (code == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        // Any Number type reads as an int; a code of any other type becomes BAD_REPLY.
        return code instanceof Number ? ((Number) code).intValue() : BAD_REPLY;
    }

    /**
     * Calls the billing service: the call's transaction code with the API version, the app's
     * package and then the call's own strings. The caller reads the reply with readInt or readBundle.
     */
    private Parcel callStore(int call, String... strings) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(API_VERSION);
            data.writeString(context.getPackageName());
            for (String s : strings) {
                data.writeString(s);
            }
            // Flags 0 make the call wait for the reply.
            service.transact(call, data, reply, 0);
            // Throws again any exception that the service wrote into the reply.
            reply.readException();
            // The caller now owns the reply and must recycle it, which readInt and readBundle do.
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // No caller receives the reply on failure, so it is recycled here.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    private static int readInt(Parcel reply) {
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    private static Bundle readBundle(Parcel reply) {
        try {
            // The service writes 0 for a null bundle and a non-zero marker before a present one.
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }
}

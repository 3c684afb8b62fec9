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

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    /**
     * IabUtil's own failures.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    private static final String TAG = "IabUtil";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "com.android.vending";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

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
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IBinder service;
    private ServiceConnection connection;
    private boolean setupDone;

    private int purchaseRequestCode;
    private IabPurchaseListener purchaseListener;

    public IabUtil(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.publicKey = base64PublicKey;
    }

    /**
     * Binds to the store's billing service and checks that it supports in-app purchases.
     */
    public void startSetup(final IabInventoryCallback callback) {
        if (setupDone) {
            callback.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            return;
        }
        Intent intent = new Intent(BIND_ACTION);
        intent.setPackage(STORE_PACKAGE);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            callback.onIabSetupFinished(unavailable());
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder == null) {
                    callback.onIabSetupFinished(unavailable());
                    return;
                }
                service = binder;
                try {
                    int response = isBillingSupported();
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        callback.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    setupDone = true;
                    callback.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                } catch (RemoteException e) {
                    callback.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                setupDone = false;
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            callback.onIabSetupFinished(unavailable());
        }
    }

    /**
     * Sets up billing (when not yet done) and tells the callback; the caller then reads the
     * inventory with queryInventory.
     */
    public void queryInventoryAsync(IabInventoryCallback callback) {
        startSetup(callback);
    }

    private static IabResult unavailable() {
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    /**
     * The purchases that the user holds, with verified signatures. The products' store details are
     * not read (querySkuDetails and moreSkus): no page shows them.
     */
    public IabInventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws ApiException {
        if (!setupDone || service == null) {
            throw new ApiException(unavailable());
        }
        IabInventory inventory = new IabInventory();
        String continueToken = null;
        try {
            do {
                Bundle owned = getPurchases(continueToken);
                if (owned == null) {
                    throw new ApiException(IABHELPER_BAD_RESPONSE, "No reply from getPurchases().");
                }
                int response = responseCode(owned);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    throw new ApiException(response, "Error refreshing inventory (querying owned items).");
                }
                ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (dataList == null || signatureList == null) {
                    throw new ApiException(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                }
                for (int i = 0; i < dataList.size() && i < signatureList.size(); i++) {
                    String data = dataList.get(i);
                    String signature = signatureList.get(i);
                    if (verify(data, signature)) {
                        IabPurchase purchase = new IabPurchase(data, signature);
                        if (!TextUtils.isEmpty(purchase.getToken())) {
                            inventory.addPurchase(purchase);
                        }
                    } else {
                        Logger.warn(TAG, "purchase signature does not verify: " + data);
                    }
                }
                continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continueToken));
        } catch (RemoteException e) {
            throw new ApiException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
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
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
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
        if (!setupDone || service == null) {
            listener.onPurchaseChecked(unavailable(), null);
            return;
        }
        try {
            Bundle buyIntentBundle = getBuyIntent(sku, payload);
            if (buyIntentBundle == null) {
                listener.onPurchaseChecked(new IabResult(IABHELPER_BAD_RESPONSE, "No reply from getBuyIntent()"), null);
                return;
            }
            int response = responseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onPurchaseChecked(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (pendingIntent == null) {
                listener.onPurchaseChecked(new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent"), null);
                return;
            }
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onPurchaseChecked(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onPurchaseChecked(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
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
        purchaseListener = null;
        if (data == null) {
            listener.onPurchaseChecked(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int response = responseCode(data.getExtras());
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (purchaseData == null || signature == null) {
                listener.onPurchaseChecked(new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            IabPurchase purchase = new IabPurchase(purchaseData, signature);
            if (!verify(purchaseData, signature)) {
                listener.onPurchaseChecked(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            listener.onPurchaseChecked(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseChecked(new IabResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseChecked(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onPurchaseChecked(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Consumes the purchase at the store, so it can be bought again; gives the store's response
     * code (0 when consumed).
     */
    public int consume(IabPurchase purchase) throws ApiException {
        if (!setupDone || service == null) {
            return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        }
        String token = purchase.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ApiException(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        }
        try {
            return consumePurchase(token);
        } catch (RemoteException e) {
            throw new ApiException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase, e);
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
                    result = response == BILLING_RESPONSE_RESULT_OK
                            ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                            : new IabResult(response, "Error consuming sku " + purchase.getSku());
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
    private boolean verify(String data, String signature) {
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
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
        if (code instanceof Number) {
            return ((Number) code).intValue();
        }
        return IABHELPER_BAD_RESPONSE;
    }

    // ---- the billing service's calls (its interface, in the order of its transaction codes) ----

    private int isBillingSupported() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(API_VERSION);
            data.writeString(context.getPackageName());
            data.writeString(ITEM_TYPE_INAPP);
            service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private Bundle getBuyIntent(String sku, String payload) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(API_VERSION);
            data.writeString(context.getPackageName());
            data.writeString(sku);
            data.writeString(ITEM_TYPE_INAPP);
            data.writeString(payload);
            service.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private Bundle getPurchases(String continuationToken) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(API_VERSION);
            data.writeString(context.getPackageName());
            data.writeString(ITEM_TYPE_INAPP);
            data.writeString(continuationToken);
            service.transact(IBinder.FIRST_CALL_TRANSACTION + 3, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private int consumePurchase(String token) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(API_VERSION);
            data.writeString(context.getPackageName());
            data.writeString(token);
            service.transact(IBinder.FIRST_CALL_TRANSACTION + 4, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

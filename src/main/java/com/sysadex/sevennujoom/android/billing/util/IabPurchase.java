package com.sysadex.sevennujoom.android.billing.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A purchase of the store: its data as the store signed it (the receipt, a JSON object with
 * orderId, productId, purchaseTime, developerPayload, purchaseToken ...) and the signature.
 */
public class IabPurchase {

    private final String originalJson;
    private final String signature;
    private String orderId;
    private final String sku;
    private final long purchaseTime;
    private String developerPayload;
    private final String token;
    private final int amount;

    /**
     * Reads the receipt; text that is not JSON leaves the fields empty.
     */
    public IabPurchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
        JSONObject json = null;
        // Bad JSON is only logged. The purchase is still built, with null fields, so the token or
        // sku must be checked before use.
        try {
            json = JSON.parseObject(originalJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null parse result is treated like bad JSON.
        if (json == null) {
            json = new JSONObject();
        }
        orderId = json.getString("orderId");
        sku = json.getString("productId");
        purchaseTime = json.getLongValue("purchaseTime");
        developerPayload = json.getString("developerPayload");
        // "token" wins when both keys are present. Otherwise purchaseToken is used, and the token
        // is null when neither key exists.
        token = json.containsKey("token") ? json.getString("token") : json.getString("purchaseToken");
        // Without "quantity" the purchase counts as one item. When the key is present, its value
        // is used as is, even 0.
        amount = json.containsKey("quantity") ? json.getIntValue("quantity") : 1;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getProductId() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getToken() {
        return token;
    }

    /**
     * How many of the product were bought ("quantity", 1 when the receipt does not say).
     */
    public int getAmount() {
        return amount;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseData() {
        return originalJson;
    }

    public String getReceipt() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * The key under which the purchase is kept until the server has credited it: the order id,
     * or the token when the purchase has no order id.
     */
    public String getPurchaseKey() {
        // An empty order id counts as none. The token is then the key, and the key is null when
        // there is no token either.
        return orderId != null && orderId.length() > 0 ? orderId : token;
    }

    @Override
    public String toString() {
        return "IabPurchase(orderId " + orderId + ", sku " + sku + "): " + originalJson;
    }
}

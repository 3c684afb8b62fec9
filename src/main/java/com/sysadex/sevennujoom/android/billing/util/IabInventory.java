package com.sysadex.sevennujoom.android.billing.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases that the store holds for the user, by product id.
 */
public class IabInventory {

    /**
     * Linked, so getPurchases keeps the order in which purchases were added. A second purchase of
     * the same sku replaces the first.
     */
    private final Map<String, IabPurchase> purchases = new LinkedHashMap<String, IabPurchase>();

    /**
     * The purchase of the product, null when the user holds none.
     */
    public IabPurchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public List<IabPurchase> getPurchases() {
        // A copy, so callers cannot change the inventory through it.
        return new ArrayList<IabPurchase>(purchases.values());
    }

    void addPurchase(IabPurchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}

/*
 * Keeps in-app purchases in the "sp_purchase" preferences, one entry per purchase key, whose value
 * is the receipt and the signature joined by '|'. Every method except clearPurchases returns early
 * on a null context; in that case getAllPurchases gives null.
 */
package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysadex.sevennujoom.android.billing.util.IabPurchase;

import java.util.Map;

/**
 * 
 * iab purchase SharedPreferences 工具类
 * 
 */
public class PurchaseUtil {

	/**
	 * 获取保存的数据
	 * 
	 * @param context
	 */
	public static Map<String, String> getAllPurchases(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences("sp_purchase", Context.MODE_PRIVATE);
		return (Map<String, String>) prefs.getAll();
	}

	/**
	 * 移除key
	 * 
	 * @param context
	 * @param key
	 */
	public static void removePurchase(Context context, String key) {
		if (context == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences("sp_purchase", Context.MODE_PRIVATE);
		prefs.edit().remove(key).commit();
		Logger.debug("PurchaseUtil", "onRemove key " + key);
	}

	/**
	 * 保存IAB Purchase
	 * 
	 * @param context
	 * @param purchase
	 */
	public static boolean savePurchase(Context context, IabPurchase purchase) {
		if (context == null || purchase == null) {
			return false;
		}
		SharedPreferences prefs = context.getSharedPreferences("sp_purchase", Context.MODE_PRIVATE);
		// Example: receipt R and signature S are stored as "R|S".
		String receiptAndSignature = purchase.getReceipt() + "|" + purchase.getSignature();
		Logger.debug("PurchaseUtil", "onSave key " + purchase.toString());
		// Returns whether the synchronous commit succeeded.
		return prefs.edit().putString(purchase.getPurchaseKey(), receiptAndSignature).commit();
	}

	/**
	 * 清除所有数据
	 * 
	 * @param context
	 */
	public static void clearPurchases(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("sp_purchase", Context.MODE_PRIVATE);
		// apply clears the in-memory preferences at once and writes the change to disk in the
		// background, unlike the commits above.
		prefs.edit().clear().apply();
	}
}

package com.sysadex.sevennujoom.android.c;

import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;

/**
 * Buying shop goods with coins (headgear, expressions, card backgrounds) and cancelling their
 * auto-renewal. Each call returns an unsent request; the caller names the reply and sends it.
 * <ul>
 * <li>{@code POST <server>/service/shop/v3/buy} (goodsType, goodsId, priceId, autoPay, price):
 * code 0 with the spent balance and the new deadline, {@link #CODE_BALANCE_LACK} or
 * {@link #CODE_GOODS_REMOVED}</li>
 * <li>{@code POST <server>/service/shop/v3/autopay/cancel} (goodsId)</li>
 * </ul>
 */
public class PurchaseApi {

    /**
     * The user's coins do not cover the price.
     */
    public static final int CODE_BALANCE_LACK = 301;

    /**
     * The goods are no longer on sale.
     */
    public static final int CODE_GOODS_REMOVED = 302;

    /**
     * Only builds the request. Nothing is checked or sent here, so a bad goodsId or priceId shows
     * up only in the reply code, such as CODE_GOODS_REMOVED.
     */
    public static HttpRequest buy(int goodsType, int goodsId, int priceId, int autoPay, int price) {
        return new HttpRequest(RequestFactory.getServiceUrl("/shop/v3/buy")).post()
                .addParam("goodsType", goodsType)
                .addParam("goodsId", goodsId)
                .addParam("priceId", priceId)
                .addParam("autoPay", autoPay)
                .addParam("price", price);
    }

    /**
     * The goods id is the only parameter. The reply is read by whoever sends the request.
     */
    public static HttpRequest cancelAutoPay(int goodsId) {
        return new HttpRequest(RequestFactory.getServiceUrl("/shop/v3/autopay/cancel")).post()
                .addParam("goodsId", goodsId);
    }
}

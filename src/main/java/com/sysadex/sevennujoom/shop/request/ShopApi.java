package com.sysadex.sevennujoom.shop.request;

import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;

/**
 * The shop calls of the shop screens besides those of LinkApi (headgear on shelf, the user's
 * headgear, month card) and PurchaseApi (buying). Each returns an unsent request.
 * <p>
 * Paths (all under {@code <server>/service/shop/v3}):
 * <ul>
 * <li>{@code GET /headgear/info/{id}}: one headgear's pictures ({"id","pic","gifPic"})</li>
 * <li>{@code POST /headgear/use/{goodId}}: wear a headgear the user owns (dataInfo its deadline in
 * epoch ms)</li>
 * <li>{@code GET /cardbg}: the card backgrounds on offer and the one worn (CardBgShopListBean);
 * {@code POST /cardbg/use/{cid}}: wear one the user owns (CardBgReplaceBean)</li>
 * <li>{@code GET /expression} (page, pageSize): the expression packs (ExpressionListBean)</li>
 * </ul>
 */
public class ShopApi {

    private ShopApi() {
    }

    private static HttpRequest get(String path) {
        return new HttpRequest(RequestFactory.getServiceUrl("/shop/v3" + path));
    }

    public static HttpRequest headgearInfo(String headgearId) {
        return get("/headgear/info/" + headgearId);
    }

    public static HttpRequest useHeadgear(int goodId) {
        return get("/headgear/use/" + goodId).post();
    }

    public static HttpRequest cardBackgrounds() {
        return get("/cardbg");
    }

    public static HttpRequest useCardBackground(int cid) {
        return get("/cardbg/use/" + cid).post();
    }

    public static HttpRequest expressions(int page, int pageSize) {
        return get("/expression").addParam("page", page).addParam("pageSize", pageSize);
    }
}

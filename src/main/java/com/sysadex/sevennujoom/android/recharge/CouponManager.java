package com.sysadex.sevennujoom.android.recharge;

import com.sysadex.sevennujoom.android.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's recharge coupons and the one chosen for the next recharge. The area is the recharge
 * channel being paid through: a coupon is usable in it when its channel list names the area.
 */
public class CouponManager {

    /** Result extra of the coupon screen: the chosen coupon's ticket id (-1 for none). */
    public static final String EXTRA_TICKET_ID = "ticket_id";

    /** Result extra of the coupon screen: whether a coupon is to be used. */
    public static final String EXTRA_USE_COUPON = "use_coupon";

    private static final CouponManager instance = new CouponManager();

    /**
     * Filled only through setCoupons.
     */
    private final List<Coupon> coupons = new ArrayList<Coupon>();
    private String area;
    private Coupon selectedCoupon;

    public static CouponManager getInstance() {
        return instance;
    }

    /**
     * Keeps the coupons the server gave, flagged for the current area.
     */
    public synchronized void setCoupons(List<Coupon> list) {
        // A null list leaves no coupons.
        coupons.clear();
        if (list != null) {
            coupons.addAll(list);
        }
        markArea();
    }

    public synchronized List<Coupon> getCoupons() {
        // This returns the held list itself, which setCoupons clears and refills.
        return coupons;
    }

    public synchronized void setArea(String area) {
        this.area = area;
        // Every coupon is flagged again for the new area.
        markArea();
    }

    public String getArea() {
        return area;
    }

    public void setSelectedCoupon(Coupon coupon) {
        // The coupon is not checked against the area, so one from another channel can be kept.
        this.selectedCoupon = coupon;
    }

    public Coupon getSelectedCoupon() {
        return selectedCoupon;
    }

    private void markArea() {
        for (Coupon coupon : coupons) {
            // A null area or a null channel flags the coupon as not usable here.
            coupon.isCurrentChannel = area != null && coupon.channel != null && coupon.channel.contains(area);
        }
    }
}

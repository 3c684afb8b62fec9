/*
 * Lists the coupons held by CouponManager and returns the chosen ticket id to the caller through
 * setResult. It is opened for a result under one of two request codes. When opened from the live
 * room, the manager's area is set before the coupon list is read, and any coupon passing canUse
 * may be picked; otherwise the coupon must also belong to the current channel. The not-use button
 * clears the manager's selection and returns -1 with the use flag false.
 */
package com.sysadex.sevennujoom.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.CouponAdapter;
import com.sysadex.sevennujoom.android.bean.Coupon;
import com.sysadex.sevennujoom.android.utils.PriceFormatter;
import com.sysadex.sevennujoom.android.recharge.CouponManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 优惠券界面
 *
 */
public class CouponActivity extends BaseActivity {

    /**
     * 启动本界面的请求码
     */
    public final static int REQUEST_CODE_COUPON = 2000;

    /**
     * Request code used by startFromLive, so the caller can tell the two launches apart when the
     * result arrives.
     */
    public final static int REQUEST_CODE_FROM_LIVE = 2001;
    /**
     * 传入启动界面的参数 标记是否从播放界面启动的--作用：则本界面选择优惠券后点击确定则是回到播放界面
     */
    public static final String FROM_LIVE_KEY = "from_live";

    private static final String TAG = "CouponActivity";

    /**
     * 不使用优惠券
     */
    private Button notUseButton;

    /**
     * 列表信息提示
     */
    private TextView listTipText;
    /**
     * 优惠券列表
     */
    private ListView couponListView;

    /**
     * 优惠券列表数据
     */
    private List<Coupon> coupons;

    /**
     * 优惠券适配器
     */
    private CouponAdapter couponAdapter;

    /**
     * 是否从直播间启动的
     */
    boolean fromLive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        toolbar.setTitle(getString(R.string.coupon));

        notUseButton = (Button) findViewById(R.id.btn_not_use_coupon);
        listTipText = (TextView) findViewById(R.id.tv_coupon_list_num_tip);
        couponListView = (ListView) findViewById(R.id.lv_coupon_listview);

        // Defaults to false, so a launch through start() takes the channel-restricted path.
        fromLive = getIntent().getBooleanExtra(FROM_LIVE_KEY, false);

        if (fromLive) {
            // The area is set before the coupon list is fetched from the manager below.
            CouponManager.getInstance().setArea("google");
        }

        coupons = CouponManager.getInstance().getCoupons();

        // A null list counts as 0 coupons in the tip, and the number is highlighted in green at
        // size 16.
        int couponNum = 0;
        if (coupons != null) {
            couponNum = coupons.size();
        }

        listTipText.setText(PriceFormatter.highlight(String.format(getString(R.string.coupon_list_view_tip), couponNum), "" + couponNum, R.color.common_green, 16));

        couponAdapter = new CouponAdapter(coupons);
        couponListView.setAdapter(couponAdapter);

        notUseButton.setOnClickListener(this);

        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // coupons is the same list the adapter was given, so the position maps to the row
                // that was tapped.
                Coupon coupon = coupons.get(position);
                if (coupon == null || coupon.canUse()) {
                    // From the live room, any usable coupon is returned. Otherwise only a coupon
                    // with isCurrentChannel set is returned, and other taps leave the screen open.
                    if (fromLive) {
                        finishWithResult(coupon.ticketId, true);
                    } else {
                        if (coupon.isCurrentChannel) {
                            finishWithResult(coupon.ticketId, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Puts the ticket id and the use flag under CouponManager's extra keys and closes with
     * RESULT_OK. Both the item tap and the not-use button end here.
     */
    private void finishWithResult(int ticketid, boolean useCoupon) {
        Intent intent = new Intent();
        intent.putExtra(CouponManager.EXTRA_TICKET_ID, ticketid);
        intent.putExtra(CouponManager.EXTRA_USE_COUPON, useCoupon);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void start(Activity activity) {
        Intent itt = new Intent(activity, CouponActivity.class);
        activity.startActivityForResult(itt, REQUEST_CODE_COUPON);
    }

    /**
     * 从直播间启动的
     */
    public static void startFromLive(Activity activity) {
        Intent itt = new Intent(activity, CouponActivity.class);
        itt.putExtra(FROM_LIVE_KEY, true);
        activity.startActivityForResult(itt, REQUEST_CODE_FROM_LIVE);
    }

    /**
     * Registered in onCreate only on the not-use button. The base class's onClick runs first.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_not_use_coupon:
                // The manager's selection is cleared before -1 is returned with useCoupon false.
                CouponManager.getInstance().setSelectedCoupon((Coupon) null);
                finishWithResult(-1, false);
                break;
        }
    }
}

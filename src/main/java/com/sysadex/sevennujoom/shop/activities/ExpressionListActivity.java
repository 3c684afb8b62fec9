package com.sysadex.sevennujoom.shop.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.PaymentActivity;
import com.sysadex.sevennujoom.android.bean.PaymentBean;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.utils.DateFormatUtil;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.optimize.callback.BeanCallback;
import com.sysadex.sevennujoom.shop.bean.ExpressionListBean;
import com.sysadex.sevennujoom.shop.request.ShopApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The expression packs of the shop (its "emoji" entry), page by page: each with its description and
 * price, or its end time while the user has it; one is bought on the payment screen, after which
 * the list is loaded again.
 */
public class ExpressionListActivity extends ShopListActivity<ExpressionListBean.ListBean> {

    public static final int PAGE_SIZE = 20;

    private final List<ExpressionListBean.ListBean> loaded = new ArrayList<>();
    /**
     * The last page loaded. Pages are numbered from 1.
     */
    private int page;
    private boolean hasMore;
    private boolean loading;

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.expressions);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load(1);
    }

    private void load(final int pageNo) {
        // Only one request runs at a time. A load asked for while one is pending is dropped, not
        // queued.
        if (loading) {
            return;
        }
        loading = true;
        CustomProgress.getInstance().createProgress(this);
        ShopApi.expressions(pageNo, PAGE_SIZE).enqueue(new BeanCallback<ExpressionListBean>(ExpressionListBean.class) {
            @Override
            protected void onSuccess(ExpressionListBean bean) {
                loading = false;
                CustomProgress.getInstance().clearProgress();
                if (bean.code != 0 || bean.dataInfo == null) {
                    ToastUtil.show(R.string.load_message_error);
                    return;
                }
                // Page 1 replaces the list; later pages append to it.
                if (pageNo == 1) {
                    loaded.clear();
                }
                if (bean.dataInfo.list != null) {
                    loaded.addAll(bean.dataInfo.list);
                }
                page = pageNo;
                // More pages follow while the server's page is below pageCount. For example, page
                // 2 of 3 leaves one more.
                hasMore = bean.dataInfo.page < bean.dataInfo.pageCount;
                if (!isFinishing()) {
                    // The whole list loaded so far is shown each time.
                    showItems(loaded);
                }
            }

            @Override
            protected void onFailure() {
                loading = false;
                CustomProgress.getInstance().clearProgress();
                ToastUtil.show(R.string.load_message_error);
            }
        });
    }

    @Override
    protected void bindRow(RowHolder row, final ExpressionListBean.ListBean item) {
        ExpressionListBean.GoodBaseInfoBean info = item.goodBaseInfo;
        if (info != null) {
            GlideImageLoader.getInstance().loadUrl(this, row.picture, AppConstants.getFullUrl(info.pic));
            row.name.setText(info.name);
        }
        // A pack counts as owned while expiredTime (milliseconds) is still ahead. Once expired, it
        // shows for sale again.
        boolean owned = item.expiredTime > System.currentTimeMillis();
        if (owned) {
            row.detail.setText(DateFormatUtil.format(new Date(item.expiredTime)));
            // An owned pack that is not in use gets no label and no listener.
            row.setAction(item.inUse == 1 ? getString(R.string.in_use) : null, null);
        } else {
            boolean priced = item.pricePackages != null && !item.pricePackages.isEmpty();
            // The first package's price is shown, or the description when the pack has no
            // packages.
            row.detail.setText(priced ? getString(R.string.coins_amount, item.pricePackages.get(0).currentBalance)
                    : (info == null ? "" : info.desc));
            row.setAction(getString(R.string.Buy), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(item);
                }
            });
        }
        // Binding the last row asks for the next page. The loading guard keeps repeated binds from
        // sending it twice.
        if (items.indexOf(item) == items.size() - 1 && hasMore) {
            load(page + 1);
        }
    }

    private void buy(ExpressionListBean.ListBean item) {
        if (item.goodBaseInfo == null || item.pricePackages == null || item.pricePackages.isEmpty()) {
            ToastUtil.show(R.string.request_failed);
            return;
        }
        // The preview prefers the gif picture to the still one.
        String preview = item.goodBaseInfo.gifPic != null ? item.goodBaseInfo.gifPic : item.goodBaseInfo.pic;
        PaymentActivity.start(this, new PaymentBean(item.gid, item.goodBaseInfo.name, preview, item.autoPay,
                item.etype, item.eid, item.pricePackages));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 bought, 201 off the shelf, 202 auto-renewal off: the list is loaded again.
        if (requestCode == PaymentActivity.REQUEST_PAYMENT && resultCode >= 200 && resultCode <= 202) {
            load(1);
        }
    }
}

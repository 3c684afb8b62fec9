/*
 * Fills the shop list screen, whose rows, items and adapter come from ShopListActivity, with the
 * card backgrounds loaded through ShopApi. load shows a progress dialog and hands the rows to
 * showItems; bindRow gives each row its picture, name, detail text and one action: buy opens
 * PaymentActivity, and use calls the server and then marks the worn card locally. A payment that
 * changed the list comes back through onActivityResult and triggers load again, so bought state
 * and end times are read from the server.
 */
package com.sysadex.sevennujoom.shop.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.PaymentActivity;
import com.sysadex.sevennujoom.android.bean.PaymentBean;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.utils.DateFormatUtil;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.optimize.callback.BeanCallback;
import com.sysadex.sevennujoom.shop.bean.CardBgReplaceBean;
import com.sysadex.sevennujoom.shop.bean.CardBgShopListBean;
import com.sysadex.sevennujoom.shop.request.ShopApi;

import java.util.Date;

/**
 * The card backgrounds of the shop (its "card background" entry): each with its price, or its end
 * time once bought; one bought is worn with "use" (ShopApi.useCardBackground), one not bought is
 * bought on the payment screen, after which the list is loaded again.
 */
public class CardBgListActivity extends ShopListActivity<CardBgShopListBean.BasicInfoBean> {

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.card_backgrounds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each create loads the list afresh.
        load();
    }

    private void load() {
        CustomProgress.getInstance().createProgress(this);
        ShopApi.cardBackgrounds().enqueue(new BeanCallback<CardBgShopListBean>(CardBgShopListBean.class) {
            @Override
            protected void onSuccess(CardBgShopListBean bean) {
                // The dialog is cleared before the reply is checked, so every outcome closes it.
                CustomProgress.getInstance().clearProgress();
                // A non-zero code or a missing dataInfo is shown like a failed load, with the same
                // toast as a network failure.
                if (bean.code != 0 || bean.dataInfo == null) {
                    onFailure();
                    return;
                }
                // A reply that arrives after the screen started closing is dropped instead of
                // being bound to its rows.
                if (!isFinishing()) {
                    showItems(bean.dataInfo.basicInfo);
                }
            }

            @Override
            protected void onFailure() {
                CustomProgress.getInstance().clearProgress();
                ToastUtil.show(R.string.load_message_error);
            }
        });
    }

    @Override
    protected void bindRow(RowHolder row, final CardBgShopListBean.BasicInfoBean item) {
        GlideImageLoader.getInstance().loadUrl(this, row.picture, AppConstants.getFullUrl(item.pic));
        row.name.setText(item.name);
        if (item.buy) {
            // expireTime is read as epoch milliseconds for Date; 0 or less leaves the detail
            // empty.
            row.detail.setText(item.expireTime > 0 ? DateFormatUtil.format(new Date(item.expireTime)) : "");
            // Only isWear == 1 counts as worn; a worn card gets the in-use label with no click
            // listener.
            if (item.isWear == 1) {
                row.setAction(getString(R.string.in_use), null);
            } else {
                row.setAction(getString(R.string.use), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        use(item);
                    }
                });
            }
        } else {
            boolean priced = item.pricePackages != null && !item.pricePackages.isEmpty();
            // The first price package stands for the price; with none the row shows no price but
            // keeps its Buy button, which then only shows a toast.
            row.detail.setText(priced ? getString(R.string.coins_amount, item.pricePackages.get(0).currentBalance) : "");
            row.setAction(getString(R.string.Buy), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(item);
                }
            });
        }
    }

    private void buy(CardBgShopListBean.BasicInfoBean item) {
        // Without a price package there is nothing to pay for, so the payment screen is not
        // opened.
        if (item.pricePackages == null || item.pricePackages.isEmpty()) {
            ToastUtil.show(R.string.request_failed);
            return;
        }
        PaymentBean.CardBgInfo cardBgInfo = new PaymentBean.CardBgInfo();
        cardBgInfo.cardBgUrl = item.pic;
        cardBgInfo.avatarBgUrl = item.picHead;
        // The payment screen gets the card id, its renewal and type fields, both pictures and all
        // price packages; the reload after paying depends on its answer arriving with
        // REQUEST_PAYMENT.
        PaymentActivity.start(this, new PaymentBean(item.cid, item.autoPay, item.etype, item.eid, cardBgInfo,
                item.pricePackages));
    }

    private void use(final CardBgShopListBean.BasicInfoBean item) {
        CustomProgress.getInstance().createProgress(this);
        ShopApi.useCardBackground(item.cid).enqueue(new BeanCallback<CardBgReplaceBean>(CardBgReplaceBean.class) {
            @Override
            protected void onSuccess(CardBgReplaceBean bean) {
                CustomProgress.getInstance().clearProgress();
                if (bean.code != 0) {
                    // The server's code is turned into its message text through MyApplication.
                    ToastUtil.show(MyApplication.getErrorMessage(String.valueOf(bean.code)));
                    return;
                }
                // Example: with cards A, B and C and B worn, using C sets C to 1 and A and B to 0,
                // so one row shows in use without a reload; cards are matched by reference, so
                // this marks a card only while item is still one of the listed objects.
                for (CardBgShopListBean.BasicInfoBean card : items) {
                    card.isWear = card == item ? 1 : 0;
                }
                adapter.notifyDataSetChanged();
                ToastUtil.show(R.string.update_success);
            }

            @Override
            protected void onFailure() {
                CustomProgress.getInstance().clearProgress();
                ToastUtil.show(R.string.request_failed);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment screen answers 200 when the list changed (bought), 201 off the shelf, 202
        // auto-renewal off: each is shown by loading the list again.
        if (requestCode == PaymentActivity.REQUEST_PAYMENT && resultCode >= 200 && resultCode <= 202) {
            load();
        }
    }
}

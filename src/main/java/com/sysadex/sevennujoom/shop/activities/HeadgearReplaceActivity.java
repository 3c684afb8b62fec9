package com.sysadex.sevennujoom.shop.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.AbsModel;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.DateFormatUtil;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;
import com.sysadex.sevennujoom.shop.bean.UserAllHeadgearInfo;
import com.sysadex.sevennujoom.shop.image.ShopImageHelper;
import com.sysadex.sevennujoom.shop.request.HeadgearListRequest;
import com.sysadex.sevennujoom.shop.request.ShopApi;

import java.util.Date;

/**
 * The headgear the user owns (from the headgear shop's "replace"): each with its end time and the
 * one worn marked; "use" wears another one (ShopApi.useHeadgear), which the user's avatar then
 * shows.
 */
public class HeadgearReplaceActivity extends ShopListActivity<UserAllHeadgearInfo> {

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.headgear);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load();
    }

    private void load() {
        CustomProgress.getInstance().createProgress(this);
        // The list shown is the data of the HeadgearListRequest handed back.
        LinkApi.userHeadgears().model(new HeadgearListRequest()).enqueue(new ResponseCallback<HeadgearListRequest>() {
            @Override
            protected void onSuccess(HeadgearListRequest response) {
                CustomProgress.getInstance().clearProgress();
                if (!isFinishing()) {
                    showItems(response.data);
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
    protected void bindRow(RowHolder row, final UserAllHeadgearInfo item) {
        // The picture is found by the good id as text.
        ShopImageHelper.INSTANCE.loadHeadgearImage(String.valueOf(item.goodId), row.picture);
        row.name.setText(item.name);
        // The deadline is text holding milliseconds. Empty or non-numeric text gives 0, which
        // shows no date and never counts as expired.
        long deadline = toLong(item.deadlineTime);
        row.detail.setText(deadline > 0 ? DateFormatUtil.format(new Date(deadline)) : "");
        // Worn is checked before expired, so a worn headgear past its deadline still shows "in
        // use".
        if (item.isUse == 1) {
            row.setAction(getString(R.string.in_use), null);
        } else if (deadline > 0 && deadline < System.currentTimeMillis()) {
            row.setAction(getString(R.string.expired), null);
        } else {
            row.setAction(getString(R.string.use), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    use(item);
                }
            });
        }
    }

    private void use(final UserAllHeadgearInfo item) {
        CustomProgress.getInstance().createProgress(this);
        // A plain BaseResponse is enough here, because only code is read.
        ShopApi.useHeadgear(item.goodId).setResponse(new BaseResponse()).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                CustomProgress.getInstance().clearProgress();
                if (!response.isSuccess()) {
                    ToastUtil.show(MyApplication.getErrorMessage(String.valueOf(response.code)));
                    return;
                }
                // The cached current user is updated, so the avatar shows the new headgear without
                // a reload. Its headgear object is created if absent.
                User user = MyApplication.getCurrentUser();
                if (user != null) {
                    if (user.headGear == null) {
                        user.headGear = new AbsModel.HeadgearBean();
                    }
                    user.headGear.setId(item.goodId);
                    user.headGear.deadlineTime = toLong(item.deadlineTime);
                }
                // The check is by identity, and the list is not reloaded.
                for (UserAllHeadgearInfo owned : items) {
                    owned.isUse = owned == item ? 1 : 0;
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

    /**
     * Null, empty or non-numeric text gives 0. Spaces are trimmed first, so " 12345 " gives 12345.
     */
    private static long toLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

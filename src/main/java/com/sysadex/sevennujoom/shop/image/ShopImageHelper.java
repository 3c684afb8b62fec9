package com.sysadex.sevennujoom.shop.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;
import com.sysadex.sevennujoom.shop.bean.Headgear;
import com.sysadex.sevennujoom.shop.request.ShopApi;

/**
 * Shows a headgear over an avatar: its moving picture (gifPic) or its still one (pic). The
 * pictures of a headgear are kept in the app's "headgear" table; one not there yet is asked of the
 * server (ShopApi.headgearInfo) and kept.
 */
public final class ShopImageHelper {

    public static final ShopImageHelper INSTANCE = new ShopImageHelper();

    private ShopImageHelper() {
    }

    public void loadHeadgear(String headgearId, SVGAImageView view) {
        load(headgearId, view, true);
    }

    public void loadHeadgearImage(String headgearId, ImageView view) {
        load(headgearId, view, false);
    }

    private void load(final String headgearId, final ImageView view, final boolean moving) {
        final Context context = view.getContext();
        // kept under its own key (Glide holds the view's plain tag), also for a kept headgear, so
        // that an earlier one's late reply does not show over it
        view.setTag(R.id.headgear_id, headgearId);
        Headgear headgear = new Headgear().queryByHeadgearId(context, headgearId);
        if (headgear != null) {
            show(view, headgear, moving);
            return;
        }
        ShopApi.headgearInfo(headgearId).setResponse(new BaseResponse()).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                JSONObject data = response.getDataJson();
                if (!response.isSuccess() || data == null) {
                    return;
                }
                Headgear loaded = new Headgear();
                loaded.setHeadgearId(data.getIntValue("id"));
                loaded.setPic(data.getString("pic"));
                loaded.setGifPic(data.getString("gifPic"));
                loaded.insert(context);
                // The view may show another headgear by now.
                if (headgearId.equals(view.getTag(R.id.headgear_id))) {
                    show(view, loaded, moving);
                }
            }
        });
    }

    private void show(ImageView view, Headgear headgear, boolean moving) {
        String picture = moving && !TextUtils.isEmpty(headgear.getGifPic()) ? headgear.getGifPic() : headgear.getPic();
        if (!TextUtils.isEmpty(picture)) {
            GlideImageLoader.getInstance().loadUrl(view.getContext(), view, AppConstants.getFullUrl(picture));
        }
    }
}

/*
 * A FrameLayout that stacks an avatar image, a headgear overlay and a VIP badge, plus an optional
 * card background placed under all three. Each public loader first sizes the layout with
 * setHeadgearUi or setNoHeadgearUi, then shows or hides the headgear by id (0 hides it), then
 * loads the avatar. String avatar URLs ending in .gif go to the GIF loader; other URLs use the
 * loader that variant picks. The first sizing pass reads the avatar size from this view's own
 * layout params and makes the headgear frame 1.3 times larger. Later passes treat headgearWidth >
 * 0 as "already sized". Call setNeedCardBg before sizing and before setCardBg, because both use
 * the flag or the view it creates.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.utils.CardBackgroundLoader;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.utils.GenderIcons;
import com.sysadex.sevennujoom.shop.image.ShopImageHelper;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * 头饰 + 头像 + vip
 */

public class HeadgearAvatarView extends FrameLayout {

    private SimpleDraweeView avatarView;
    private SVGAImageView headgearView;
    private ImageView vipTypeView;
    private ImageView cardBgView;
    /**
     * Pixel sizes kept between calls: the avatar size is read once from the layout params,
     * headgearWidth above zero marks that the frame is applied, and vipSize (in dp) is re-applied
     * after each resize.
     */
    private int avatarWidth, avatarHeight, headgearWidth, headgearHeight, vipSize;

    /**
     * When true, sizing adds 4dp to the frame and sizes cardBgView to match.
     */
    private boolean needCardBg = false;

    public HeadgearAvatarView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HeadgearAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeadgearAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Child order sets the drawing order: the headgear draws over the avatar and the badge draws
     * over both; the card background is later inserted at index 0, under everything.
     */
    private void initView(Context context) {
        avatarView = new SimpleDraweeView(context);
        headgearView = new SVGAImageView(context);
        vipTypeView = new ImageView(context);

        addView(avatarView);
        addView(headgearView);
        addView(vipTypeView);
    }

    /**
     * The card view is created once and never removed. Turning it off clears its image and hides
     * it, so it can be shown again later.
     */
    public void setNeedCardBg(boolean needCardBg) {
        this.needCardBg = needCardBg;
        if (needCardBg) {
            if (cardBgView == null) {
                cardBgView = new ImageView(getContext());
                cardBgView.setScaleType(ImageView.ScaleType.FIT_XY);
                addView(cardBgView, 0);
            }
            cardBgView.setVisibility(View.VISIBLE);
        } else {
            if (cardBgView != null) {
                cardBgView.setImageResource(0);
                cardBgView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 动态头饰
     */
    public void dynamic(String iconUrl, int hgId) {
        // Sizing runs first so the child layout params are set before the images load; this
        // variant loads the headgear as an animation.
        setHeadgearUi();
        seHeadgearGif(hgId);
        setAvatar(iconUrl);
    }

    public void dynamic(int iconRes, int hgId) {
        setHeadgearUi();
        seHeadgearGif(hgId);
        setAvatar(iconRes);
    }

    /**
     * 动态头饰  默认头像
     *
     * @param hgId            头饰
     * @param defaultIconId   默认头像资源ID
     */
    public void dynamicAd(String iconUrl, int hgId, int defaultIconId) {
        setHeadgearUi();
        seHeadgearGif(hgId);
        setAvatar(iconUrl, defaultIconId);
    }


    /**
     * 动态头饰  头像背景
     *
     * @param hgId            头饰
     * @param backgroundResId 头像背景资源图片
     */
    public void dynamicBg(String iconUrl, int hgId, int backgroundResId) {
        setHeadgearUi();
        // The avatar background shows only when there is no headgear. For example, hgId 0 sets
        // backgroundResId, while hgId 12 passes 0, which clears any earlier background.
        int bgVisibility = hgId == 0 ? backgroundResId : 0;
        avatarView.setBackgroundResource(bgVisibility);
        seHeadgearGif(hgId);
        setAvatar(iconUrl);
    }

    /**
     * 动态头饰  头像背景 + 默认头像
     *
     * @param hgId            头饰
     * @param backgroundResId 头像背景资源图片（无头饰时）
     * @param defaultIconId   默认头像资源ID
     */
    public void dynamicBgAd(String iconUrl, int hgId, int backgroundResId, int defaultIconId) {
        setHeadgearUi();
        int bgVisibility = hgId == 0 ? backgroundResId : 0;
        avatarView.setBackgroundResource(bgVisibility);
        seHeadgearGif(hgId);
        setAvatar(iconUrl, defaultIconId);
    }


    /**
     * 动态
     */
    public void dynamicUI(String iconUrl, int hgId, int level) {

        setHeadgearUi();
        seHeadgearGif(hgId);

        setAvatarUserId(iconUrl, level);
    }


    /**
     * 动态，hgId 为 0 时不显示头饰
     */
    public void dynamicUISize(String iconUrl, int hgId, int level) {

        // Unlike dynamic, an id of 0 shrinks the view back to the avatar size instead of keeping
        // the 1.3x frame with an invisible headgear.
        if (hgId == 0) {
            setNoHeadgearUi();
        } else {
            setHeadgearUi();
            seHeadgearGif(hgId);
        }

        setAvatarUserId(iconUrl, level);
    }

    public void dynamicBo(String iconUrl, int hgId, Object obj, int newColor, int oldColor) {
        setHeadgearUi();
        seHeadgearGif(hgId);

        // obj and both colours are passed unchanged to the bordered-avatar loader.
        setAvatarBorder(iconUrl, obj, newColor, oldColor);
    }


    public void still(String iconUrl, int hgId) {

        setHeadgearUi();
        // Same sizing as the dynamic variants, but the headgear is loaded as a still image.
        setHeadgearStatic(hgId);
        setAvatar(iconUrl);
    }


    public void still(int iconRes, int hgId) {
        setHeadgearUi();
        setHeadgearStatic(hgId);
        setAvatar(iconRes);
    }


    public void stillAd(String iconUrl, int hgId, int defaultIconId) {
        setHeadgearUi();
        setHeadgearStatic(hgId);
        setAvatar(iconUrl, defaultIconId);
    }


    public void stillBg(String iconUrl, int hgId, int backgroundResId) {
        setHeadgearUi();
        int bgVisibility = hgId == 0 ? backgroundResId : 0;
        avatarView.setBackgroundResource(bgVisibility);
        setHeadgearStatic(hgId);
        setAvatar(iconUrl);

    }

    public void stillBgAd(String iconUrl, int hgId, int backgroundResId, int defaultIconId) {
        setHeadgearUi();
        int bgVisibility = hgId == 0 ? backgroundResId : 0;
        avatarView.setBackgroundResource(bgVisibility);
        setHeadgearStatic(hgId);
        setAvatar(iconUrl, defaultIconId);
    }


    public void stillBgUI(String iconUrl, int hgId, int backgroundResId, int level) {
        setHeadgearUi();
        int bgVisibility = hgId == 0 ? backgroundResId : 0;
        avatarView.setBackgroundResource(bgVisibility);
        setHeadgearStatic(hgId);
        setAvatarUserId(iconUrl, level);

    }

    /**
     * 静态
     */
    public void stillUI(String iconUrl, int hgId, int level) {

        setHeadgearUi();
        setHeadgearStatic(hgId);
        setAvatarUserId(iconUrl, level);
    }


    public void stillBo(String iconUrl, int hgId, Object obj, int newColor, int oldColor) {
        setHeadgearUi();
        setHeadgearStatic(hgId);
        setAvatarBorder(iconUrl, obj, newColor, oldColor);
    }


    public void dynamicGift(String iconUrl, int hgId) {

        setHeadgearUi();
        seHeadgearGif(hgId);
        // Gift images skip the GIF check; the flag passed is true here and false in stillGift.
        ImageLoader.loadGift(avatarView, AppConstants.getImageUrl(iconUrl), true);
    }

    public void stillGift(String iconUrl, int hgId) {

        setHeadgearUi();
        setHeadgearStatic(hgId);
        ImageLoader.loadGift(avatarView, AppConstants.getImageUrl(iconUrl), false);
    }

    /**
     * 普通静态图（非用户头像）
     */
    public void stillNormalAd(String iconUrl, int hgId, int backgroundResId) {
        setHeadgearUi();
        setHeadgearStatic(hgId);
        // backgroundResId goes to loadImage, not to the avatar background as in stillBg.
        ImageLoader.loadImage(avatarView, AppConstants.getImageUrl(iconUrl), backgroundResId);
    }


    /**
     * 静态，hgId 为 0 时不显示头饰
     */
    public void stillLive(String iconUrl, int hgId, int level) {

        // An id of 0 drops the headgear frame, as in dynamicUISize.
        if (hgId == 0) {
            setNoHeadgearUi();
        } else {
            setHeadgearUi();
            setHeadgearStatic(hgId);
        }

        setAvatarUserId(iconUrl, level);

    }


    /**
     * 设置Vip
     */
    public void setVip(int vipType) {
        GenderIcons.setVipIcon(vipType, vipTypeView);
        // The default badge size is 16dp.
        setVipSize(16);
    }


    public void setVip(int vipType, int size) {
        GenderIcons.setVipIcon(vipType, vipTypeView);
        setVipSize(size);
    }


    public void hideVip() {
        vipTypeView.setVisibility(INVISIBLE);
    }

    public void setCardBg(String url) {
        // cardBgView exists only after setNeedCardBg(true) has run.
        CardBackgroundLoader.load(getContext(), url, cardBgView, R.drawable.ic_card_bg_avatar_default);
    }


    private void setHeadgearUi() {

        // The frame is already applied: only the card background is resized (frame plus 4dp), and
        // the avatar and headgear child params stay as they are. This path uses getLayoutParams()
        // directly, so the view must already have params.
        if (headgearWidth > 0) {
            if (needCardBg) {
                ViewGroup.LayoutParams parentParams = getLayoutParams();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(headgearWidth + DensityUtil.dp2px(4f), headgearHeight + DensityUtil.dp2px(4f));
                parentParams.width = headgearWidth + DensityUtil.dp2px(4f);
                parentParams.height = headgearHeight + DensityUtil.dp2px(4f);
                cardBgView.setLayoutParams(params);
                setLayoutParams(parentParams);
            }
            return;
        }

        ViewGroup.LayoutParams parentParams = getLayoutParams();
        // First pass without layout params: fall back to WRAP_CONTENT, so the sizes below come
        // from those values.
        if (parentParams == null) {
            parentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The avatar size is captured only once, so later resizes of this view do not change the
        // avatar.
        if (avatarWidth <= 0) {
            avatarWidth = parentParams.width;
            avatarHeight = parentParams.height;
        }

        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(avatarWidth, avatarHeight);
        childParams.gravity = Gravity.CENTER;

        // Example: a 100x100 px avatar gives a 130x130 frame, and the centred avatar leaves 15 px
        // of headgear on each side.
        headgearWidth = parentParams.width = (int) (avatarWidth * 1.3f);
        headgearHeight = parentParams.height = (int) (avatarHeight * 1.3f);
        FrameLayout.LayoutParams childParams2 = new FrameLayout.LayoutParams(headgearWidth, headgearHeight);
        childParams2.gravity = Gravity.CENTER;

        // The card background is 4dp larger than the frame, and the parent grows to match. At
        // density 2, a 130 px frame becomes 138 px.
        if (needCardBg) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(headgearWidth + DensityUtil.dp2px(4f), headgearHeight + DensityUtil.dp2px(4f));
            parentParams.width = headgearWidth + DensityUtil.dp2px(4f);
            parentParams.height = headgearHeight + DensityUtil.dp2px(4f);
            cardBgView.setLayoutParams(params);
        }

        setLayoutParams(parentParams);
        avatarView.setLayoutParams(childParams);
        headgearView.setLayoutParams(childParams2);

        // The badge margins depend on the new frame and avatar sizes, so the badge is placed
        // again.
        if (vipSize > 0) {
            setVipSize(vipSize);
        }
    }

    private void setNoHeadgearUi() {

        // The view was framed before: hide the headgear and shrink the parent back to the avatar
        // size (plus 4dp with a card background).
        if (headgearWidth > 0) {


            headgearView.setVisibility(View.GONE);
            ViewGroup.LayoutParams parentParams = getLayoutParams();

            if (avatarWidth <= 0) {
                avatarWidth = parentParams.width;
                avatarHeight = parentParams.height;
            }

            if (needCardBg) {
                parentParams.width = avatarWidth + DensityUtil.dp2px(4f);
                parentParams.height = avatarHeight + DensityUtil.dp2px(4f);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(parentParams.width, parentParams.height);
                cardBgView.setLayoutParams(params);
            } else {
                parentParams.width = avatarWidth;
                parentParams.height = avatarHeight;
            }
            setLayoutParams(parentParams);

            // Resetting these to 0 sends the next setHeadgearUi through the full sizing path
            // again, instead of the early return.
            headgearWidth = 0;
            headgearHeight = 0;
        } else {

            // First sizing without headgear. The parent is resized only when a card background is
            // needed; otherwise it keeps its own size and the avatar is centred in it.
            ViewGroup.LayoutParams parentParams = getLayoutParams();
            if (avatarWidth <= 0) {
                avatarWidth = parentParams.width;
                avatarHeight = parentParams.height;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(avatarWidth, avatarHeight);
            params.gravity = Gravity.CENTER;

            if (needCardBg) {
                parentParams.width = avatarWidth + DensityUtil.dp2px(4f);
                parentParams.height = avatarHeight + DensityUtil.dp2px(4f);
                setLayoutParams(parentParams);

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(parentParams.width, parentParams.height);
                cardBgView.setLayoutParams(params2);
            }

            avatarView.setLayoutParams(params);
        }
    }

    /**
     * Converts dp to px and anchors the badge at the bottom-right. Inside a frame, the margins are
     * half the gap between frame and avatar: a 130 frame and a 100 avatar give 15 px, which puts
     * the badge on the avatar's corner.
     */
    private void setVipSize(int size) {
        vipSize = size;
        int w = DensityUtil.dp2px(size);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, w);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        if (headgearWidth > 0) {
            params.bottomMargin = (headgearHeight - avatarHeight) / 2;
            params.rightMargin = (headgearWidth - avatarWidth) / 2;
        }
        vipTypeView.setLayoutParams(params);
    }

    /**
     * Returns true only for a non-empty URL ending in ".gif" or ".GIF"; other cases such as ".Gif"
     * return false and fall through to the caller's loader.
     */
    private boolean setGifAvatar(String url) {
        boolean isGif = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                ImageLoader.loadGif(avatarView, AppConstants.getImageUrl(url));
                isGif = true;
            }
        }
        return isGif;
    }


    private void setAvatar(String iconUrl) {
        if (!setGifAvatar(iconUrl)) {
            ImageLoader.loadAvatar(avatarView, AppConstants.getImageUrl(iconUrl));
        }
    }

    private void setAvatar(int iconRes) {
        ImageLoader.loadAvatarResource(avatarView, iconRes);
    }

    private void setAvatarUserId(String iconUrl, int level) {
        if (!setGifAvatar(iconUrl)) {
            // level is boxed and passed on to the user-avatar loader.
            ImageLoader.loadUserAvatar(avatarView, AppConstants.getImageUrl(iconUrl), Integer.valueOf(level));
        }
    }


    private void setAvatarBorder(String iconUrl, Object obj, int newColor, int oldColor) {
        if (!setGifAvatar(iconUrl)) {
            ImageLoader.loadBorderedAvatar(avatarView, AppConstants.getImageUrl(iconUrl), obj, newColor, oldColor);
        }
    }

    private void setAvatar(String iconUrl, int defaultIconId) {
        if (!setGifAvatar(iconUrl)) {
            ImageLoader.loadAvatarWithDefault(avatarView, AppConstants.getImageUrl(iconUrl), defaultIconId);
        }
    }


    /**
     * An id of 0 makes the headgear INVISIBLE, so the frame keeps its space. Otherwise the
     * animated headgear is loaded by the id's decimal string.
     */
    private void seHeadgearGif(int hgId) {
        if (hgId == 0) {
            headgearView.setVisibility(View.INVISIBLE);
        } else {
            headgearView.setVisibility(View.VISIBLE);
            ShopImageHelper.INSTANCE.loadHeadgear(String.valueOf(hgId), headgearView);
        }
    }

    private void setHeadgearStatic(int hgId) {
        if (hgId == 0) {
            headgearView.setVisibility(View.INVISIBLE);
        } else {
            headgearView.setVisibility(View.VISIBLE);
            // The still headgear image goes into the same view that dynamic variants animate.
            ShopImageHelper.INSTANCE.loadHeadgearImage(String.valueOf(hgId), (ImageView) headgearView);
        }
    }

}

/*
 * Shows a daily sign-in calendar as a six-column grid of reward cards, a two-page header pager
 * (medal progress and help), and popups that explain or confirm rewards. Stored sign-in state
 * (today's day count, cards claimed so far, whether today is signed, medal fragments collected) is
 * read from PrefsCache in loadRewards and initViews. Tapping the next unclaimed card sends a
 * sign-in request through loadData. onLoadSuccess then updates the shared fields and preferences,
 * overlays medal fragments, shows the reward popup and broadcasts refresh intents. One PopupWindow
 * and one Handler are shared by both popup kinds, so a new popup always cancels the pending
 * auto-dismiss of the previous one.
 */
package com.sysadex.sevennujoom.android.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.views.XCircleIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.SignInRewardsAdapter;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.models.AppConfig;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.models.Rewards;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SignInRewardsActivity extends BaseActivity implements android.view.View.OnClickListener, LoadListener {

    /**
     * Grid of reward cards laid out in rows of six; the column math in the click handler and
     * padRewards depends on that width.
     */
    private GridView gridView;

    /**
     * Cards shown in the grid: the first currentDay stored rewards, then the blank placeholders
     * from padRewards.
     */
    private List<Rewards> rewardList = new ArrayList<Rewards>();
    public SignInRewardsAdapter rewardAdapter = null;

    private ImageView helpButton;

    private TextView monthText;
    /**
     * True once today's sign-in has succeeded; it blocks a second sign-in from the grid.
     */
    private boolean currentSigned = false;
    /**
     * Number of cards claimed so far; the next claimable card is the one whose getSignIndex()
     * equals signIndex + 1.
     */
    private int signIndex = 0;

    /**
     * 1-based sign indexes of medal-fragment cards already claimed, parsed from the "#"-joined
     * preference string.
     */
    private List<Integer> gotMetalIndexes = new ArrayList<Integer>();

    /**
     * Posts and cancels dismissRunnable so every popup closes itself after five seconds.
     */
    private Handler popupHandler = new Handler();

    private SimpleDraweeView medalImage;
    private TextView signedNumText;
    /**
     * Days available this period, read from preferences; it caps how many stored rewards are
     * copied into rewardList.
     */
    private int currentDay;

    /**
     * Set when no stored rewards exist, so padRewards and showMedalImage do not index into an
     * empty rewardList.
     */
    private boolean noData = false;
    private ViewListPagerAdapter pagerAdapter;
    public ViewPager topPager;
    /**
     * Pages given to the header pager, in display order; the order is reversed for right-to-left
     * layouts.
     */
    private List<View> pagerViews = new ArrayList<View>();
    private XCircleIndicator pageIndicator;
    private Context context;
    /**
     * Created lazily and reused by both popup methods, so only one popup is ever on screen.
     */
    private PopupWindow popupWindow;
    /**
     * Card tapped most recently; onLoadSuccess reads its type and image to choose the reward shown
     * after sign-in.
     */
    private Rewards selectedReward;
    /**
     * Grid position of the last tapped card; -1 until a card is tapped, and onLoadSuccess shows
     * the success popup only after a tap.
     */
    private int selectedPosition = -1;
    /**
     * Placeholder cards that complete the last grid row; it stays null when the card count is
     * already a multiple of six.
     */
    private List<Rewards> paddingRewards;

    /**
     * Closes the shared popup when the five-second timer fires, guarded by the inherited isActive
     * flag and a null check on the window.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isActive && popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // loadRewards must run before initViews, because initViews reads rewardList,
        // gotMetalIndexes, noData and currentDay.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_sign_in_rewards_new);
        loadRewards();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the popup and clears the inherited handler's queued work so nothing runs
        // against a destroyed activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Raw "#"-terminated list of claimed fragment indexes; onLoadSuccess appends to it and saves
     * it back.
     */
    private String gotFragmentIndex;
    /**
     * Fragment total read from preferences in loadRewards.
     */
    private int metalFragmentSum;

    /**
     * Fills rewardList from the stored rewards, sorted by the "signIndex" column, and loads the
     * medal-fragment state kept in preferences.
     */
    private void loadRewards() {
        List<Rewards> allList = new Rewards().queryAll(this, "signIndex");
        int dataSize = allList.size();
        if (allList != null && dataSize > 0){
            rewardList.clear();

            currentDay = PrefsCache.getSignInIntValue(this, "currentDate");

            // Copies up to currentDay entries, and the inner check stops at the list size. With 20
            // stored rewards and currentDay 14, only the first 14 are shown.
            for (int i = 0; i < currentDay ; i++){
                if (i < dataSize){
                    rewardList.add(allList.get(i));
                }
            }
        }else {
            // With no stored rewards the grid stays empty and noData stops later code from
            // indexing rewardList.
            Toast.makeText(context,
                R.string.nodate,
                Toast.LENGTH_LONG).show();
            noData = true;
        }

        gotFragmentIndex = PrefsCache.getSignInString(context, "metal_fragment_got_index");
        gotMetalIndexes = parseMetalIndexes (gotFragmentIndex);
        metalFragmentSum = PrefsCache.getSignInIntValue(context, "metal_fragment_sum");
    }

    /**
     * Returns the date (dd/MM/yyyy) of the current epoch milliseconds plus the given value, so the
     * argument acts as a millisecond offset. An offset of 86400000 gives tomorrow's date.
     */
    private String formatExpireDate(long day){
        Logger.log("SignInRewardsDialog", day + "");
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        SimpleDateFormat format;
        if ("ar".equals(MyApplication.appStatusPrefs.
                getString("language", AppConstants.LanguageFlags.language))){
            format = new SimpleDateFormat("dd/MM/yyyy");
        }else{
            format = new SimpleDateFormat("dd/MM/yyyy");
        }
        // Adding day to now treats the stored value as milliseconds, not a day count.
        return format.format(now + day).toString();
    }

    /**
     * Shows a hint above a tapped card: "claimed" for cards up to signIndex, or the card's day
     * number for cards still ahead. left means the popup extends rightward from the anchor's left
     * edge in left-to-right layouts.
     */
    private void showIntroPopup(View anchor, boolean left, Rewards reward){
        if (anchor != null) {
            if (popupWindow == null) {
                popupWindow = new PopupWindow();
            }

            // Cancels the previous popup's timer so the new popup gets a full five seconds.
            popupHandler.removeCallbacks(dismissRunnable);

            // Popup size and the 50dp card-column width, converted to pixels. The 9dp triangle
            // pointer is placed with these values.
            int width = DensityUtils.dpToPx(context, 210);
            int height = DensityUtils.dpToPx(context, 150);
            int classMargin = DensityUtils.dpToPx(context, 50);
            int triWdith = DensityUtils.dpToPx(context, 9);

            int xLoc = 0;
            // showAsDropDown places the popup below the anchor, so shifting up by the anchor
            // height plus the popup height puts it fully above the card.
            int yLoc = -(anchor.getHeight() + height);

            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_rewards_introduction, null);
            TextView rewardText = (TextView) contentView.findViewById(R.id.tv_rewards_text);

            ImageView triView = (ImageView) contentView.findViewById(R.id.img_sign_rewards_introduction_trangle);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 9),
                    DensityUtils.dpToPx(context, 5));

            if (left) {
                if (MyApplication.isRtlLayout){
                    xLoc = width - classMargin;
                    // At one pixel per dp, (50 - 9) / 2 = 20, so the pointer sits 20px in from the
                    // matching edge: at 20 or at 210 - 20 = 190.
                    lp.setMarginStart(width - (classMargin - triWdith) / 2);
                }else {
                    lp.leftMargin = (classMargin - triWdith) / 2;
                }
            } else {
                if (MyApplication.isRtlLayout){
                    lp.setMarginStart((classMargin - triWdith) / 2);
                }else{
                    // A negative x offset of 50 - 210 = -160 pulls the popup left so its right
                    // part lies over the anchor, for cards in the right half of the row.
                    xLoc = classMargin - width;
                    lp.leftMargin = width - (classMargin - triWdith) / 2;
                }
            }
            triView.setLayoutParams(lp);

            String successStr = context.getString(R.string.sign_in_rewards_claimed);
            int thisIndex = reward.getSignIndex();
            // Example with signIndex 3: a card with signIndex 4 gives 3 >= 3 and shows the "not
            // claimed" text with day 4. A card with signIndex 3 gives 2 >= 3, which is false, and
            // keeps the "claimed" text.
            if (thisIndex -1 >= signIndex){
                successStr = String.format(context.getResources().getString(
                        R.string.sign_in_rewards_not_claimed),
                        reward.getSignIndex());
            }
            rewardText.setText(successStr);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(anchor, xLoc, yLoc);
            popupHandler.postDelayed(dismissRunnable, 5000);
        }
    }

    /**
     * Same placement as showIntroPopup, but shows either the come-back-tomorrow tip (success
     * false) or the reward just earned. reward is read only when success is true, so callers pass
     * null for the tip.
     */
    private void showRewardPopup(View anchor, boolean left, Rewards reward, boolean success){
        if (anchor != null) {
            if (popupWindow == null) {
                popupWindow = new PopupWindow();
            }

            popupHandler.removeCallbacks(dismissRunnable);

            int width = DensityUtils.dpToPx(context, 210);
            int height = DensityUtils.dpToPx(context, 150);
            int classMargin = DensityUtils.dpToPx(context, 50);
            int triWdith = DensityUtils.dpToPx(context, 9);

            int xLoc = 0;
            int yLoc = -(anchor.getHeight() + height);

            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_rewards_introduction, null);
            TextView rewardText = (TextView) contentView.findViewById(R.id.tv_rewards_text);
            TextView rewardText2 = (TextView) contentView.findViewById(R.id.tv_rewards_text2);
            TextView rewardText3 = (TextView) contentView.findViewById(R.id.tv_rewards_text_end);
            ImageView triView = (ImageView) contentView.findViewById(R.id.img_sign_rewards_introduction_trangle);
            SimpleDraweeView rewardImg = (SimpleDraweeView) contentView.findViewById(R.id.sd_rewards_img_success);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 9),
                    DensityUtils.dpToPx(context, 5));

            if (left) {
                if (MyApplication.isRtlLayout){
                    xLoc = width - classMargin;
                    lp.setMarginStart(width - (classMargin - triWdith) / 2);
                }else {
                    lp.leftMargin = (classMargin - triWdith) / 2;
                }
            } else {
                if (MyApplication.isRtlLayout){
                    lp.setMarginStart((classMargin - triWdith) / 2);
                }else{
                    xLoc = classMargin - width;
                    lp.leftMargin = width - (classMargin - triWdith) / 2;
                }
            }
            triView.setLayoutParams(lp);

            // The tip needs only the first text, so the image and the other two texts are hidden.
            if (!success){
                rewardText.setText(context.getResources().getString(R.string.sign_in_rewards_nextday_tip));
                rewardText2.setVisibility(View.GONE);
                rewardImg.setVisibility(View.GONE);
                rewardText3.setVisibility(View.GONE);
            }else {
                rewardText2.setVisibility(View.VISIBLE);
                rewardImg.setVisibility(View.VISIBLE);
                rewardText3.setVisibility(View.VISIBLE);
                // Loads the reward's own image first; the cases below replace it for flowers,
                // experience, coins and diamonds.
                String goodUrl = AppConstants.resourceAddress + reward.getImage();
                if (goodUrl != null && !"".equals(goodUrl)) {
                    FrescoHelper.loadImage(rewardImg, goodUrl, 0, false);
                }
                // The reward type picks the image and the three strings. Types 4 and 12 share
                // text, but only 12 swaps in the diamond icon. Types 6, 7, 11 and any unknown type
                // keep the reward's own image, and unknown types reuse the flower wording.
                switch (reward.getType()){
                    case 0:
                        AppConfig appConfig = MyApplication.getAppConfig(getApplicationContext());
                        // Uses the configured flower image when the app config has one, with the
                        // bundled flower as the Fresco default, and otherwise shows the bundled
                        // drawable directly.
                        if (appConfig != null && !TextUtils.isEmpty(appConfig.getFlower())) {
                            FrescoHelper.loadImageWithDefault(rewardImg, AppConstants.resourceAddress + appConfig.getFlower(), R.drawable.free_flower);
                        }else {
                            rewardImg.setImageURI(FrescoHelper.resourceUri(R.drawable.free_flower));
                        }
                        rewardText.setText(String.format(context.getResources().getString(
                                        R.string.sign_in_rewards_get_success_tip1),
                                reward.getNumber()));
                        rewardText3.setText(context.getResources().getString(
                                        R.string.sign_in_rewards_get_success_tip1_end));
                        rewardText2.setText(context.getResources().getString(
                                R.string.sign_in_rewards_get_success_tip2));
                        break;
                    case 1:
                        rewardImg.setImageURI(FrescoHelper.resourceUri(R.drawable.sign_in_rewards_exp));
                        rewardText.setText(String.format(context.getResources().getString(
                                        R.string.sign_in_rewards_exp_tip1),
                                reward.getNumber()));
                        rewardText3.setText(context.getResources().getString(
                                        R.string.sign_in_rewards_exp_tip1_end));
                        rewardText2.setText(context.getResources().getString(
                                R.string.sign_in_rewards_exp_tip2));
                        break;
                    case 2:
                        rewardImg.setImageURI(FrescoHelper.resourceUri(R.drawable.icon_coin));
                        rewardText.setText(String.format(context.getResources().getString(
                                        R.string.sign_in_rewards_coin_tip1),
                                reward.getNumber()));
                        rewardText3.setText(context.getResources().getString(
                                        R.string.sign_in_rewards_coin_tip1_end));
                        rewardText2.setText(context.getResources().getString(
                                R.string.sign_in_rewards_coin_tip2));
                        break;
                    case 4:
                    case 12:
                        if (reward.getType() == 12){
                            rewardImg.setImageURI(FrescoHelper.resourceUri(R.drawable.icon_diamond));
                        }
                        rewardText.setText(String.format(context.getResources().getString(
                                        R.string.sign_in_rewards_gift_tip1),
                                reward.getNumber()));
                        rewardText3.setText(context.getResources().getString(
                                        R.string.sign_in_rewards_gift_tip1_end));
                        rewardText2.setText(context.getResources().getString(
                                R.string.sign_in_rewards_gift_tip2));
                        break;
                    case 6:
                    case 7:
                        rewardText.setText(String.format(context.getResources().getString(
                                        R.string.sign_in_rewards_medal_tip1),
                                reward.getNumber()));
                        rewardText3.setText(context.getResources().getString(
                                        R.string.sign_in_rewards_medal_tip1_end));
                        rewardText2.setText(context.getResources().getString(
                                R.string.sign_in_rewards_medal_tip2));
                        break;
                    case 11:
                        rewardText.setText(String.format(context.getResources().getString(
                                        R.string.sign_in_rewards_car_tip1),
                                reward.getNumber()));
                        rewardText3.setText(context.getResources().getString(
                                        R.string.sign_in_rewards_car_tip1_end));
                        rewardText2.setText(context.getResources().getString(
                                R.string.sign_in_rewards_car_tip2));
                        break;
                    default:
                        rewardText.setText(String.format(context.getResources().getString(
                                        R.string.sign_in_rewards_get_success_tip1),
                                reward.getNumber()));
                        rewardText3.setText(context.getResources().getString(
                                        R.string.sign_in_rewards_get_success_tip1_end));
                        rewardText2.setText(context.getResources().getString(
                                R.string.sign_in_rewards_get_success_tip2));
                        break;
                }
            }

            popupWindow.setContentView(contentView);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(anchor, xLoc, yLoc);
            popupHandler.postDelayed(dismissRunnable, 5000);
        }
    }

    /**
     * Stacks a full-size image over the medal frame, so each claimed fragment is drawn on top of
     * the base medal. medalRoot must already be set by initViews.
     */
    private void addMedalView(String url){
        // -1 is MATCH_PARENT for both dimensions, so every fragment layer covers the whole frame
        // and they line up.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageURI(Uri.parse(AppConstants.resourceAddress + url));
        medalRoot.addView(imageView);
    }

    /**
     * Turns the stored "#"-separated index string into integers. "1#3#" gives [1, 3], because
     * String.split drops trailing empty strings. A null or empty input gives an empty list.
     */
    private List<Integer> parseMetalIndexes(String indexes){
        List<Integer> thisList = new ArrayList<Integer>();

        if(indexes != null && !indexes.equals("")) {
            String[] indexArray = indexes.split("#");
            if(indexArray.length != 0) {
                for(int i = 0; i < indexArray.length; i++){
                    if (indexArray[i] != null){
                        thisList.add(Integer.parseInt(indexArray[i]));
                    }
                }
            }
        }

        return thisList;
    }

    private FrameLayout medalRoot;

    /**
     * Reads the stored sign-in state, builds the header pager and the grid, and wires card taps to
     * either sign-in or the hint popup.
     */
    private void initViews(){
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.Sign);

        // Today's sign-in flag and the claimed count are read again from preferences, because
        // other screens can change them.
        currentSigned = PrefsCache.getSignInFlag(context, "currentSign");
        signIndex = PrefsCache.getSignInIntValue(context, "signIndex");
        monthText = (TextView) findViewById(R.id.tv_sign_rewards_month);
        monthText.setText(currentMonthName());

        View topFirstPager = LayoutInflater.from(this).inflate(R.layout.view_sign_in_rewards_medel_page, null);
        topFirstPager.setTag("type_medal");
        View topSecondPager = LayoutInflater.from(this).inflate(R.layout.view_sign_in_rewards_help_pager, null);
        topSecondPager.setTag("type_help");

        // For right-to-left layouts the pages are added in reverse and item 1 is selected, so the
        // medal page still opens first and sits on the starting side.
        if (MyApplication.isRtlLayout){
            pagerViews.add(topSecondPager);
            pagerViews.add(topFirstPager);
        }else {
            pagerViews.add(topFirstPager);
            pagerViews.add(topSecondPager);
        }

        topPager = (ViewPager) findViewById(R.id.top_pager);
        pageIndicator = (XCircleIndicator) findViewById(R.id.xCircleIndicator);
        pagerAdapter = new ViewListPagerAdapter(this, pagerViews);
        topPager.setAdapter(pagerAdapter);
        // notifyDataSetChanged works here because the adapter's getItemPosition returns
        // POSITION_NONE, which makes the pager rebuild every page.
        pagerAdapter.notifyDataSetChanged();
        if (MyApplication.isRtlLayout){
            topPager.setCurrentItem(1);
        }else{
            topPager.setCurrentItem(0);
        }
        topPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator in step with swipes; setupIndicator sets only its first
                // position.
                pageIndicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupIndicator();

        medalImage = (SimpleDraweeView) topFirstPager.findViewById(R.id.sd_medal_fragment);
        medalRoot = (FrameLayout) topFirstPager.findViewById(R.id.sd_medal_fragment_root);
        signedNumText = (TextView) topFirstPager.findViewById(R.id.tv_have_signed_num);
        helpButton = (ImageView) topFirstPager.findViewById(R.id.iv_sign_in_rewards_help_btn);
        helpButton.setOnClickListener(this);
        signedNumText.setText(signIndex + "");
        // Needs medalRoot and gotMetalIndexes set beforehand, so it runs after the lookups above
        // and after loadRewards.
        showMedalImage();

        gridView = (GridView) findViewById(R.id.grid_sign_in_rewards);
        // Padding is appended after the real cards, so grid positions 0 to currentDay - 1 still
        // match sign indexes 1 to currentDay.
        padRewards();
        if (paddingRewards != null && paddingRewards.size() > 0){
            rewardList.addAll(paddingRewards);
        }
        rewardAdapter = new SignInRewardsAdapter(this, rewardList);
        rewardAdapter.notifyDataSetChanged();
        gridView.setAdapter(rewardAdapter);

        currentSigned = PrefsCache.getSignInFlag(context, "currentSign");
        signIndex = PrefsCache.getSignInIntValue(context, "signIndex");

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                rewardAdapter.setSelectedPosition(position);
                selectedPosition = position;
                selectedReward = (Rewards) rewardAdapter.getItem(position);
                // Sign-in is sent only when today is not yet signed and the tapped card is the
                // next one: with signIndex 3 only the card whose signIndex is 4 qualifies. Other
                // taps just show the hint.
                if (!currentSigned && (signIndex == (selectedReward.getSignIndex() - 1))){
                    // Cards with signType 1 flip first: 0 to 90 degrees, then -90 to 0 degrees,
                    // and the request starts only when the second half ends.
                    if (selectedReward.getSignType() == 1){
                        // flip the card before sending the sign-in request
                        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotationY", 0.0f, 90.0f);
                        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "rotationY", -90.0f, 0.0f);
                        oa.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                oa2.start();
                            }
                        });
                        oa2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                loadData(RequestFactory.createSignInRequest(context));
                            }
                        });
                        oa.start();
                    }else {
                        loadData(RequestFactory.createSignInRequest(context));
                    }
                }else {
                    // position % 6 gives the column. Columns 0 to 2 open the popup toward the
                    // row's middle (left=true in left-to-right layouts), and columns 3 to 5 open
                    // it the other way, mirrored for right-to-left.
                    if (position % 6 < 3) {
                        if (MyApplication.isRtlLayout) {
                            showIntroPopup(view, false, selectedReward);
                        }else {
                            showIntroPopup(view, true, selectedReward);
                        }
                    } else {
                        if (MyApplication.isRtlLayout){
                            showIntroPopup(view, true, selectedReward);
                        }else {
                            showIntroPopup(view, false, selectedReward);
                        }
                    }
                }
            }
        });

        // The 200ms delay gives the grid time to lay out its children, since getChildAt returns
        // null before that and the popup methods skip a null anchor.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If today is already signed and days remain, the tip is anchored on the next
                // card. Its 0-based position equals signIndex, the count already claimed.
                if (currentSigned && signIndex < currentDay){
                    int position = mapPosition(signIndex);
                    if (position % 6 < 3) {
                        if (MyApplication.isRtlLayout){
                            showRewardPopup(gridView.getChildAt(position), false, null, false);
                        }else {
                            showRewardPopup(gridView.getChildAt(position), true, null, false);
                        }
                    } else {
                        if (MyApplication.isRtlLayout){
                            showRewardPopup(gridView.getChildAt(position), true, null, false);
                        }else {
                            showRewardPopup(gridView.getChildAt(position), false, null, false);
                        }
                    }
                }
            }
        }, 200);
    }

    /**
     * Converts a 0-based card count to a grid child index. It returns the value unchanged because
     * cards start at position 0 with no header cells.
     */
    private int mapPosition(int index){
        int res = index ;
        return res;
    }

    /**
     * The indicator starts on the last dot for right-to-left layouts, matching setCurrentItem(1)
     * for the two pages in initViews.
     */
    private void setupIndicator() {
        int currentPage = 0;
        if (MyApplication.isRtlLayout){
            currentPage = pagerViews.size() - 1;
        }
        pageIndicator.initData(pagerViews.size(), 0, false);
        pageIndicator.setCurrentPage(currentPage);
    }

    /**
     * Shows the base medal from the "metal_cpic" path, then overlays one image per claimed
     * fragment.
     */
    private void showMedalImage(){
        Uri medalUri = Uri.parse(AppConstants.resourceAddress + PrefsCache.getSignInString(context, "metal_cpic"));
        medalImage.setImageURI(medalUri);
        int gotNum = gotMetalIndexes.size();
        if (!noData && gotNum != 0){
            for (int i = 0; i < gotNum; i++){
                // Stored indexes are 1-based sign indexes, so index 3 reads rewardList.get(2), the
                // third day's card.
                String imageUrl = rewardList.get(gotMetalIndexes.get(i) - 1).getImage();
                addMedalView(imageUrl);
            }
        }
    }

    /**
     * Calendar.MONTH is 0-based, so adding 1 maps January to 1 and picks the matching month
     * string. The default case leaves the name empty.
     */
    private String currentMonthName(){
        String monthName = "";
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH);
        int sixthMonthName = currentMonth + 1;
        switch (sixthMonthName){
            case 1:
                monthName = getString(R.string.sign_in_rewards_month_1);
                break;
            case 2:
                monthName = getString(R.string.sign_in_rewards_month_2);
                break;
            case 3:
                monthName = getString(R.string.sign_in_rewards_month_3);
                break;
            case 4:
                monthName = getString(R.string.sign_in_rewards_month_4);
                break;
            case 5:
                monthName = getString(R.string.sign_in_rewards_month_5);
                break;
            case 6:
                monthName = getString(R.string.sign_in_rewards_month_6);
                break;
            case 7:
                monthName = getString(R.string.sign_in_rewards_month_7);
                break;
            case 8:
                monthName = getString(R.string.sign_in_rewards_month_8);
                break;
            case 9:
                monthName = getString(R.string.sign_in_rewards_month_9);
                break;
            case 10:
                monthName = getString(R.string.sign_in_rewards_month_10);
                break;
            case 11:
                monthName = getString(R.string.sign_in_rewards_month_11);
                break;
            case 12:
                monthName = getString(R.string.sign_in_rewards_month_12);
                break;
            default:
                break;
        }
        return monthName;
    }

    /**
     * Builds enough placeholder cards to fill the last row of six. 14 cards leave 14 % 6 = 2 in
     * the last row, so 4 placeholders are made and the grid shows 18 cells.
     */
    private void padRewards(){
        if (!noData){
            Rewards spaceReward = new Rewards();

            int listSize = rewardList.size();

            // fill the last grid row with empty placeholders
            if (listSize % 6 > 0){
                paddingRewards = new ArrayList<Rewards>();
                for (int i = 0; i < (6 - listSize % 6); i++){
                    Rewards thisClone = spaceReward.clone();
                    // A signIndex of -1 marks a placeholder. Each is a separate clone so the cards
                    // share no object.
                    thisClone.setSignIndex(-1);
                    paddingRewards.add(thisClone);
                }
            }
        }
    }

    @Override
    public boolean canHandle(HttpRequest request) {
        return true;
    }

    @Override
    public void loadData(HttpRequest request) {
        // Runs the request with this activity as listener; results come back through onLoadFailed
        // and onLoadSuccess.
        HttpRequestUtil.execute(request, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The help button switches the header pager to the help page, which is index 1 in
            // left-to-right order and index 0 when the pages are reversed.
            case R.id.iv_sign_in_rewards_help_btn:
                if (MyApplication.isRtlLayout){
                    topPager.setCurrentItem(0);
                }else {
                    topPager.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    public void onLoad(HttpRequest request) {

    }

    @Override
    public void onLoadFailed(HttpRequest request, int code, String msg) {
        Logger.d("", ">>>>>>code onloadfailed:" + code);

        Toast.makeText(context,
                R.string.sign_in_rewards_fail,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int code, String data) {
        Logger.d("", ">>>>>> sign in success return data:" + data);
        switch (request.getResponseCode()){
            case 59:
                if (StringUtils.isJsonObject(data)) {
                    final JSONObject json = JSON.parseObject(data);
                    int signCode = json.getInteger("code");
                    String dataInfo = json.getString("dataInfo");
                    // A code of 0 in the body means the sign-in counted. Memory and preferences
                    // are both updated so the grid, the counter and later visits agree.
                    if (signCode == 0) {

                        //将signIndex加一
                        currentSigned = true;
                        signIndex++;
                        PrefsCache.setSignInFlag(context, "currentSign", true);
                        PrefsCache.setSignInInt(context, "signIndex", signIndex);
                        rewardAdapter.notifyDataSetChanged();
                        signedNumText.setText(signIndex + "");

                        //如果是勋章，添加背景
                        if (selectedReward.getType() == 6){
                            // Medal-fragment cards (type 6) add their layer now and append
                            // "index#" to the stored string, the format parseMetalIndexes reads
                            // back.
                            addMedalView(selectedReward.getImage());
                            gotFragmentIndex = gotFragmentIndex + selectedReward.getSignIndex() + "#";
                            PrefsCache.setSignInString(context, "metal_fragment_got_index", gotFragmentIndex);
                        }

                        if (selectedPosition != -1){
                            // signIndex was just incremented, so signIndex - 1 is the position of
                            // the card just claimed, where the success popup is anchored.
                            int position = mapPosition(signIndex - 1);
                            if (position % 6 < 3) {
                                if (MyApplication.isRtlLayout){
                                    showRewardPopup(gridView.getChildAt(position), false, selectedReward, true);
                                }else {
                                    showRewardPopup(gridView.getChildAt(position), true, selectedReward, true);
                                }
                            } else {
                                if (MyApplication.isRtlLayout){
                                    showRewardPopup(gridView.getChildAt(position), true, selectedReward, true);
                                }else {
                                    showRewardPopup(gridView.getChildAt(position), false, selectedReward, true);
                                }
                            }
                        }

                        if (StringUtils.isJsonArray(dataInfo)) {
                            final JSONArray jsonArray = JSON.parseArray(dataInfo);
                            if (jsonArray.size() > 0) {
                                final JSONObject dataJson = jsonArray.getJSONObject(0);
                                if (dataJson.containsKey("level")) {
                                    int newLevel = dataJson.getInteger("level");
                                    int oldLevel = MyApplication.getCurrentUser().getRichLevel();
                                    Logger.d("", ">>>>>>>>>>>newLevel:" + newLevel + " oldLeve:" + oldLevel);
                                    // The upgrade dialog appears only when the returned level is
                                    // higher than the user's stored level and the user is not a
                                    // host.
                                    if (oldLevel < newLevel && (!MyApplication.getCurrentUser().isAHost())) {
                                        DialogHelper.showFaceLevelDialog(context, newLevel);//obtain new level
                                    }
                                }

                                // The first dataInfo entry's type says what else to do: 2 requests
                                // fresh stats for "bl", and 6 with status "1" means the whole
                                // medal is done.
                                int bingoType = dataJson.getInteger("type");
                                String status;
                                String badge;
                                switch (bingoType){
                                    case 2:
                                        loadData(RequestFactory.createStatsRequest(this, new String[] { "bl" }));
                                        break;
                                    case 6:
                                        status = dataJson.getString("status");
                                        badge = dataJson.getString("badge");
                                        if ("1".equals(status)) {
                                            showFullMedalDialog();
                                            List<String> userBadges = MyApplication.getCurrentUser().getBadges();
                                            // The new badge is added, then the list is sorted and
                                            // reversed into descending order before the matching
                                            // Badge records are loaded for the user.
                                            userBadges.add(badge);
                                            Collections.sort(userBadges);
                                            Collections.reverse(userBadges);
                                            List<Badge> allBadge = new Badge().queryUserBadgeList(context, userBadges);
                                            MyApplication.getCurrentUser().setUserBadges(allBadge);
                                            Intent intent = new Intent("com.sysadex.sevennujoom.android.action.refresh.medallist");
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        // Sent after every successful sign-in so listening screens can refresh.
                        Intent intent = new Intent("com.sysadex.sevennujoom.android.action.refresh.hostslistfrg.status");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
                break;
            case 82:
                if (code == 0) {
                    final JSONObject mainJson = JsonUtils.parseJsonObject(data);
                    if (mainJson != null) {
                        final JSONObject statsJson = mainJson.getJSONObject("dataInfo");
                        if (statsJson != null && statsJson.containsKey("balance") && MyApplication.getCurrentUser() != null) {
                            // The stats reply replaces the user's balance and resets the returned
                            // balance to 0.
                            MyApplication.getCurrentUser().setReturnBalance(0L);
                            MyApplication.getCurrentUser().setBalance(statsJson.getLongValue("balance"));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Full-screen dialog for a completed medal: big medal image, a spinning background, and the
     * expiry date from the stored "metal_expire" offset. A tap anywhere on it closes it.
     */
    private void showFullMedalDialog(){
        final Dialog dialog = new Dialog(context, R.style.GetFullMedalFullScreenDialogAct);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_get_full_medal, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        ImageView bgImage = (ImageView) contentView.findViewById(R.id.img_full_medal_bg);
        TextView endTimeText = (TextView) contentView.findViewById(R.id.tv_full_medal_shuoming);
        String timeStr = formatExpireDate(PrefsCache.getSignInLong(context, "metal_expire"));
        endTimeText.setText(String.format(context.getResources().getString(
                        R.string.sign_in_rewards_pop_full_medal_text),
                timeStr));
        
        SimpleDraweeView medalImage = (SimpleDraweeView) contentView.findViewById(R.id.img_full_medal);
        medalImage.setImageURI(
                Uri.parse(AppConstants.resourceAddress + PrefsCache.getSignInString(context, "metal_bpic")));

        Animation rotateAnim = AnimationUtils.loadAnimation(context,
                R.anim.medal_bg_rotate);
        // A linear interpolator keeps the rotation at a steady speed instead of easing at each
        // cycle's ends.
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        bgImage.startAnimation(rotateAnim);

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /**
     * Pager adapter over a fixed list of pre-inflated views. The list is the activity's pagerViews
     * itself, so its order sets the page order.
     */
    class ViewListPagerAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<View>();
        private Context context;

        public ViewListPagerAdapter(Context mContext, List<View> mViews) {
            this.context = mContext;
            this.views = mViews;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the view itself, since instantiateItem returns the view as its
            // key object.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.log("RankPagerAdapter", "destroyItem:" + position);
            // Only detaches the view; it stays in the list and is added again when the page is
            // next instantiated.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.log("SignInRewardsActivity", "instantiateItem:" + position);
            View view = views.get(position);
            container.addView(view);
            return view;
        }

    }

}

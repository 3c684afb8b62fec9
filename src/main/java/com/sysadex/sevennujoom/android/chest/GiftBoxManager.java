package com.sysadex.sevennujoom.android.chest;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.adapter.GiftTabPagerAdapter;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.jsonbean.UserPackage;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The live room's gift panel: three pages (the gifts on sale, the user's bag and the store goods,
 * mirrored for right-to-left), the gift chosen on them, the balance, and what a send takes out of
 * the bag. The bag holds the package gifts the server reports and the user's diamonds
 * (giftQuery).
 */
public class GiftBoxManager {

    private static final int PAGE_GIFTS = 0;
    private static final int PAGE_BAG = 1;
    private static final int PAGE_STORE = 2;

    /** The balance (coins) of the user, shown on the panel. */
    public TextView balanceText;

    /** The user's diamonds, sent as a bag gift. */
    public GiftV3 giftQuery;

    /** The gift chosen last, and its id. */
    public GiftV3 selectedGift;
    public int selectedGid;

    /** How many of the chosen gift the last send was for. */
    public int packageCount = 1;

    /** The dot on the gift box button telling of new gifts in the bag. */
    public View giftTipView;

    private final LiveShow activity;
    private final View panel;
    private final View buyButton;
    private final View sendLayout;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    private GiftTabPagerAdapter adapter;
    private View guideView;

    private final List<GiftV3> gifts = new ArrayList<GiftV3>();
    private final List<GiftV3> bag = new ArrayList<GiftV3>();
    private final List<GiftV3> storeGifts = new ArrayList<GiftV3>();
    private String faceuIds;
    private int bagCount;
    private boolean newGift;
    private int currentPage;

    public GiftBoxManager(LiveShow activity, View panel, View buyButton, View sendLayout,
                          PagerSlidingTabStrip tabStrip, View balanceView) {
        this.activity = activity;
        this.panel = panel;
        this.buyButton = buyButton;
        this.sendLayout = sendLayout;
        this.tabStrip = tabStrip;
        if (balanceView instanceof TextView) {
            balanceText = (TextView) balanceView;
        }
        // The diamonds gift is made once and kept. rebuildBag removes and re-adds this same
        // object, so it is found by identity.
        giftQuery = new GiftV3();
        giftQuery.isDiamondGift = true;
        giftQuery.setName(GiftV3.BIG_DIAMOND);
        // makeTipView looks up the gift box in the activity. If the box is not found, the dot is
        // still made but never attached to any view.
        giftTipView = makeTipView();
        // Runs before any faceu ids are known, so faceu gifts stay out until refreshGifts(force,
        // ids) names them.
        loadGifts();
    }

    // ---- pages ----

    public void bindPager(ViewPager pager) {
        this.pager = pager;
        adapter = new GiftTabPagerAdapter(activity, pages());
        pager.setAdapter(adapter);
        // Right-to-left reverses the pages, so the gifts page sits at position 2 there and at
        // position 0 otherwise.
        currentPage = toPosition(PAGE_GIFTS);
        pager.setCurrentItem(currentPage);
    }

    public void bindTabStrip(PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPage holds the pager position, not the page; toPage turns it back into a
                // page.
                currentPage = position;
                // Looking at the bag clears the new-gift dot.
                if (toPage(position) == PAGE_BAG) {
                    setNewGift(false);
                }
                updateGuide();
            }
        });
        updateGuide();
    }

    /**
     * Shows the pages again with the gifts, bag and store goods known now.
     */
    public void bindTabs(PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
        if (adapter != null) {
            adapter.setData(pages());
        }
        tabStrip.notifyDataSetChanged();
        updateGuide();
    }

    /**
     * The view shown instead of an empty page.
     */
    public void setGuideView(View guideView) {
        this.guideView = guideView;
        updateGuide();
    }

    public void notifyDataChanged() {
        rebuildBag();
        if (adapter != null) {
            adapter.setData(pages());
        }
        updateGuide();
    }

    // ---- panel ----

    public View getGiftView() {
        return panel;
    }

    public void showGiftPanel(boolean show) {
        setGiftPanelVisible(show);
    }

    public void setGiftPanelVisible(boolean visible) {
        if (panel != null) {
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            setBalanceShown(true);
        }
    }

    /**
     * Shows the user's balance on the panel (or hides it while a gift is being sent).
     */
    public void setBalanceShown(boolean shown) {
        if (balanceText == null) {
            return;
        }
        // The amount is read only for a logged-in user. The visibility changes either way, and the
        // send layout is shown in both cases.
        if (shown && MyApplication.isLoggedIn()) {
            balanceText.setText(MyApplication.getCurrentUser().getAmount());
        }
        // INVISIBLE rather than GONE, so the balance keeps its room in the layout.
        balanceText.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        if (sendLayout != null) {
            sendLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the balance known now and asks the server for the user's diamonds.
     */
    public void refreshBalance() {
        if (balanceText != null && MyApplication.isLoggedIn()) {
            balanceText.setText(MyApplication.getCurrentUser().getAmount());
        }
        if (MyApplication.isLoggedIn()) {
            activity.loadData(RequestFactory.getUserProperties(activity, "fansgift"));
        }
    }

    public void showMessage(int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The buy button: a chosen store good opens its buying page, anything else the recharge.
     */
    public void buyGift() {
        GiftV3 gift = getCurrentGift();
        if (gift != null && gift.stroeType != 0) {
            ActivityNavigator.openStoreUserBuy(activity, gift.getGid(), gift.stroeType);
        } else {
            ActivityNavigator.openRechargeChannel(activity);
        }
    }

    // ---- gifts ----

    /**
     * Loads the gifts on sale again.
     */
    public void refreshGifts() {
        loadGifts();
        notifyDataChanged();
    }

    /**
     * Loads the gifts on sale again, with the faceu gifts the host's client can show.
     *
     * @param force   whether to show the pages again even when nothing changed
     * @param faceuIds the host's faceu gift ids, comma separated
     */
    public void refreshGifts(boolean force, String faceuIds) {
        // TextUtils.equals treats null and "" as different, so going from one to the other counts
        // as a change and reloads.
        boolean changed = !TextUtils.equals(this.faceuIds, faceuIds);
        this.faceuIds = faceuIds;
        if (changed || force) {
            refreshGifts();
        }
    }

    /**
     * The gift with this id among the gifts on sale, the bag and the stored gifts.
     *
     * @param includeOffline whether a gift no longer on sale is looked up too
     */
    public GiftV3 findGift(int gid, boolean includeOffline) {
        // Order matters here. A gift on sale wins over a bag gift with the same id, and the
        // diamonds gift in the bag is never matched.
        for (GiftV3 gift : gifts) {
            if (gift.getGid() == gid) {
                return gift;
            }
        }
        for (GiftV3 gift : bag) {
            if (!gift.isDiamondGift && gift.getGid() == gid) {
                return gift;
            }
        }
        if (includeOffline) {
            // Gifts no longer on sale are looked up among all stored gifts by id.
            List<GiftV3> found = new GiftV3().queryByGids(activity, new String[]{String.valueOf(gid)});
            if (found != null && !found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    public GiftV3 getGift(int gid, boolean includeOffline) {
        return findGift(gid, includeOffline);
    }

    /**
     * The gift chosen on the page shown; it becomes the selected gift.
     */
    public GiftV3 getCurrentGift() {
        GiftV3 gift = null;
        try {
            gift = adapter == null ? null : adapter.getSelectedGift(currentPage);
        } catch (NullPointerException e) {
            // The page shown has not been built yet, so nothing is chosen on it.
        }
        // An empty slot counts as nothing chosen. The earlier selectedGift and selectedGid are
        // then kept.
        if (gift != null && !gift.isEmpty) {
            selectedGift = gift;
            selectedGid = gift.getGid();
            return gift;
        }
        return null;
    }

    /**
     * Whether the bag got gifts the user has not looked at.
     */
    public boolean hasNewGift() {
        return newGift;
    }

    // ---- bag ----

    /**
     * Asks the server for the user's package gifts again (the answer comes to setPackages).
     */
    public void refreshPackage(PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
        if (MyApplication.isLoggedIn()) {
            activity.loadData(RequestFactory.getSpecialUsers(activity));
        }
    }

    /**
     * Takes the user's package gifts as the server sent them.
     */
    public void setPackages(List<UserPackage> packages, String response) {
        List<GiftV3> packageGifts = new ArrayList<GiftV3>();
        int count = 0;
        for (UserPackage item : packages) {
            // Entries with a count of 0 or less are dropped. So are gifts that cannot be found
            // even among stored gifts, and neither adds to the bag total.
            if (item.getNum() <= 0) {
                continue;
            }
            GiftV3 gift = GiftV3.copy(findGift(item.getGiftType(), true));
            if (gift == null) {
                continue;
            }
            gift.isPackageGift = true;
            gift.packageNum = item.getNum();
            packageGifts.add(gift);
            count += item.getNum();
        }
        // The bag is replaced in one step under its own lock. This also removes the diamonds gift,
        // which notifyDataChanged puts back through rebuildBag.
        synchronized (bag) {
            bag.clear();
            bag.addAll(packageGifts);
        }
        // The dot lights only when the total grew, for example from 5 to 7; an equal or smaller
        // total leaves it as it is. The first answer compares against 0, so any non-empty bag
        // lights it.
        if (count > bagCount) {
            setNewGift(true);
        }
        bagCount = count;
        notifyDataChanged();
    }

    /**
     * Takes the sent number of the chosen package gift out of the bag.
     *
     * @return whether the chosen gift was a package gift
     */
    public boolean consumePackageGift() {
        GiftV3 gift = selectedGift;
        if (gift == null || !gift.isPackageGift) {
            return false;
        }
        // At least one is taken even when packageCount is 0 or less. With packageNum 3 and
        // packageCount 5 the gift drops to -2 and leaves the bag.
        gift.packageNum -= Math.max(1, packageCount);
        bagCount -= Math.max(1, packageCount);
        if (gift.packageNum <= 0) {
            // Removed by identity. pages() copies the lists but not the gifts, so a gift chosen on
            // the bag page is the very object the bag holds.
            bag.remove(gift);
        }
        notifyDataChanged();
        return true;
    }

    /**
     * The package gift that was sent last.
     */
    public GiftV3 getPackageGift() {
        return selectedGift != null && selectedGift.isPackageGift ? selectedGift : null;
    }

    // ---- store ----

    public void setStoreGifts(List<StoreGoods> goods) {
        // Cleared and rebuilt from the goods. The pages show them only after the next
        // notifyDataChanged or bindTabs.
        storeGifts.clear();
        if (goods != null) {
            for (StoreGoods good : goods) {
                GiftV3 gift = new GiftV3();
                gift.setGid(good.getId());
                gift.setName(good.getName());
                gift.setPic(good.getPic());
                gift.setPrice(good.getCurrent());
                // A non-zero stroeType marks a store good, and buyGift opens its buying page
                // instead of the recharge.
                gift.stroeType = good.getType();
                storeGifts.add(gift);
            }
        }
    }

    // ---- inner ----

    private void loadGifts() {
        // Faceu gifts are kept only when their id is in faceuIds, while other gifts always show.
        // Ids are compared as trimmed strings, so "12, 15" matches gift 15.
        List<GiftV3> onSale = new GiftV3().queryCanShow(activity);
        List<String> faceu = new ArrayList<String>();
        if (!TextUtils.isEmpty(faceuIds)) {
            for (String id : faceuIds.split(",")) {
                faceu.add(id.trim());
            }
        }
        gifts.clear();
        if (onSale != null) {
            for (GiftV3 gift : onSale) {
                if (!gift.isFaceuGift() || faceu.contains(String.valueOf(gift.getGid()))) {
                    gifts.add(gift);
                }
            }
        }
    }

    private void rebuildBag() {
        // Taken out first so a refresh never adds it twice. It goes back at the head only while
        // the user has diamonds, with packageNum set to the diamond count.
        bag.remove(giftQuery);
        if (giftQuery.diamondNum > 0) {
            giftQuery.packageNum = giftQuery.diamondNum;
            bag.add(0, giftQuery);
        }
    }

    private List<List<GiftV3>> pages() {
        List<List<GiftV3>> pages = new ArrayList<List<GiftV3>>();
        // Each page gets its own copy of the list, so later changes to gifts, bag or storeGifts
        // reach the adapter only through the next pages() call.
        pages.add(new ArrayList<GiftV3>(gifts));
        pages.add(new ArrayList<GiftV3>(bag));
        pages.add(new ArrayList<GiftV3>(storeGifts));
        // Right-to-left shows the pages in reverse order: store, bag, gifts.
        if (MyApplication.isRtlLayout) {
            Collections.reverse(pages);
        }
        return pages;
    }

    private int toPosition(int page) {
        // With three pages the mirror is 2 - n, so 0 and 2 swap and the bag stays at 1. The
        // formula is its own inverse, which is why toPage uses it too.
        return MyApplication.isRtlLayout ? PAGE_STORE - page : page;
    }

    private int toPage(int position) {
        return MyApplication.isRtlLayout ? PAGE_STORE - position : position;
    }

    private void updateGuide() {
        if (guideView == null) {
            return;
        }
        List<GiftV3> shown;
        switch (toPage(currentPage)) {
            case PAGE_BAG:
                shown = bag;
                break;
            case PAGE_STORE:
                shown = storeGifts;
                break;
            default:
                shown = gifts;
                break;
        }
        // The guide shows only for an empty page, while the buy button is always shown.
        guideView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        if (buyButton != null) {
            buyButton.setVisibility(View.VISIBLE);
        }
    }

    private void setNewGift(boolean value) {
        newGift = value;
        // giftTipView is never null here, because the constructor always makes it.
        giftTipView.setVisibility(value ? View.VISIBLE : View.GONE);
        if (tabStrip != null) {
            tabStrip.setHasCustomDot(value);
        }
    }

    /**
     * A small red dot in the corner of the gift box button.
     */
    private View makeTipView() {
        View dot = new View(activity);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.RED);
        dot.setBackground(shape);
        dot.setVisibility(View.GONE);
        View box = activity.findViewById(R.id.fl_gift_box);
        // 8 dp in pixels, so at density 2.0 the dot is 16 px.
        int size = (int) (8 * activity.getResources().getDisplayMetrics().density);
        if (box instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            ((RelativeLayout) box).addView(dot, params);
        } else if (box instanceof ViewGroup) {
            ((ViewGroup) box).addView(dot, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
        return dot;
    }
}

/*
 * Shows a garage screen with two swipeable tabs, the user's owned cars and the market goods, and
 * lets the user start or stop driving a car. onCreate registers a local broadcast receiver and
 * calls refreshData, which reads the local car catalogue, starts LoadCarsService when that
 * catalogue is empty and asks StoreGoodsRepository for goods. tryShowContent waits until the
 * car-check broadcast, the car load and the goods load have all reported, then builds the
 * owned-car list and inflates the pager layout once. The drive button flips the used flag in
 * memory at once, keeps the replaced car in previousCar and sends a request through loadData.
 * onLoadSuccess and onLoadFailed then persist that state or roll it back, chosen by response code.
 * Both pager adapters hold the activity's lists by reference and rebuild every page on each
 * notifyDataSetChanged.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DateUtils;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.models.CarV3;
import com.sysadex.sevennujoom.android.models.MyCar;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.repository.StoreGoodsRepository;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.servicies.LoadCarsService;
import com.sysadex.sevennujoom.android.servicies.LoadMyVipInfoService;
import com.sysadex.sevennujoom.android.views.LoadingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GarageActivityNew extends BaseActivity {

    /**
     * Arrows hold the page direction, not the screen side: prevArrow always moves toward lower
     * indexes, and initViews picks which image view plays each role from the layout direction.
     */
    private ImageView prevArrow, nextArrow;
    private Button buyButton;
    private Button drivingButton;
    private View marketContent, mycarContent, noCarView;
    private View reloadView;
    private View loadingView;
    private ViewPager marketPager, mycarPager;

    private TextView mycarTitle, marketTitle;

    /**
     * Catalogue rows read by refreshData; an empty or null result means the catalogue must be
     * fetched first.
     */
    private List<CarV3> carList = new ArrayList<>();
    /**
     * Owned cars in pager order, keeping only cars that have a catalogue row; this field is
     * reassigned, not refilled, so adapters must be rebound with setCars after each rebuild.
     */
    private List<MyCar> myCars = new ArrayList<>();
    /**
     * Filled in place by the goods listener, so the market adapter built in initViews keeps seeing
     * the same list object.
     */
    private List<StoreGoods> marketGoods = new ArrayList<>();

    /**
     * -1 means no tab is shown yet, 0 is the owned-car tab, 1 the market tab; starting at -1 makes
     * the first switchTab call always apply.
     */
    private int currentTab = -1;
    private int mycarIndex = 0;
    private int marketIndex = 0;
    /**
     * Position in myCars of the car flagged as used, set by buildOwnedCarList; -1 means none has
     * been found and page 0 is shown.
     */
    private int initialCarIndex = -1;

    private CarPagerAdapter mycarAdapter;
    private GoodsPagerAdapter marketAdapter;

    /**
     * The car currently driven; null after a stop request or after a failed start that had no
     * earlier car to restore.
     */
    private MyCar currentCar;
    /**
     * The car whose state must be restored if the pending drive or stop request fails; cleared
     * once a result is handled.
     */
    private MyCar previousCar;

    /**
     * Used only as a query helper for catalogue lookups by car id in buildOwnedCarList.
     */
    CarV3 carInfoDb;

    /**
     * Each action sets its own readiness flag, then tryShowContent checks whether all three flags
     * are now set.
     */
    BroadcastReceiver carReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("GarageActivityNew", "on receive:" + intent.getAction());
            if ("check_car_success".equals(intent.getAction())) {
                carChecked = true;
            } else if ("load_car_done".equals(intent.getAction())) {
                carsLoaded = true;
            }
            tryShowContent();
        }
    };

    /**
     * Set only by the "check_car_success" broadcast; it is never set locally, so content cannot
     * appear until that broadcast arrives.
     */
    private boolean carChecked;

    /**
     * Set directly by refreshData when the catalogue is already stored, otherwise by the
     * "load_car_done" broadcast.
     */
    private boolean carsLoaded;

    /**
     * Reset to false each time the goods load is requested, so a reload waits for fresh goods.
     */
    private boolean goodsLoaded;

    /**
     * Guards initViews, because setContentView and adapter creation must run only once even though
     * tryShowContent can be reached several times.
     */
    private boolean viewCreated = false;

    private ImageView goToMarket;

    private LoadingView loadingProgress;

    /**
     * Replaces the loading layout with the garage layout, binds the views and listeners, and
     * attaches both pagers; the arrows, buttons and titles all go through this activity's onClick.
     */
    private void initViews() {
        setContentView(R.layout.activity_garage_new);
        viewCreated = true;
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.my_garage);

        marketContent = this.findViewById(R.id.rl_garage_market_pager_content);
        mycarContent = this.findViewById(R.id.rl_garage_mycar_pager_content);
        noCarView = this.findViewById(R.id.rl_no_car_view);

        drivingButton = (Button) findViewById(R.id.btn_driving_on_off);
        buyButton = (Button) findViewById(R.id.btn_car_buy);
        marketPager = (ViewPager) this.findViewById(R.id.market_car_pager);
        mycarPager = (ViewPager) this.findViewById(R.id.mycar_pager);
        goToMarket = (ImageView) this.findViewById(R.id.iv_go_to_market);
        mycarTitle = (TextView) this.findViewById(R.id.tv_mycar_title);
        marketTitle = (TextView) this.findViewById(R.id.tv_market_title);

        // In right-to-left layouts the image with id iv_next_img sits on the visual left, so it is
        // bound as prevArrow; onClick mirrors the same swap for clicks.
        if (MyApplication.isRtlLayout) {
            prevArrow = (ImageView) findViewById(R.id.iv_next_img);
            nextArrow = (ImageView) findViewById(R.id.iv_front_img);
        } else {
            nextArrow = (ImageView) findViewById(R.id.iv_next_img);
            prevArrow = (ImageView) findViewById(R.id.iv_front_img);
        }

        mycarTitle.setOnClickListener(this);
        marketTitle.setOnClickListener(this);
        nextArrow.setOnClickListener(this);
        prevArrow.setOnClickListener(this);
        drivingButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        goToMarket.setOnClickListener(this);

        marketAdapter = new GoodsPagerAdapter(this, marketGoods);
        // Keeps two pages on each side alive, so swiping near the current page does not re-inflate
        // it.
        marketPager.setOffscreenPageLimit(2);
        marketPager.setAdapter(marketAdapter);
        marketPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Keeps marketIndex in step with swipes, because the buy button and arrow logic read
            // the field and not the pager.
            @Override
            public void onPageSelected(int position) {
                marketIndex = position;
                updateArrows(1, position);
            }

        });
        marketPager.setCurrentItem(0);
        marketPager.getAdapter().notifyDataSetChanged();

        mycarAdapter = new CarPagerAdapter(this, myCars);
        mycarPager.setOffscreenPageLimit(2);
        mycarPager.setAdapter(mycarAdapter);
        mycarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                mycarIndex = position;
                updateArrows(0, position);
            }

        });
        // Opens on the car being driven when buildOwnedCarList found one; showMyCarTab repeats
        // this after the adapter gets the final list.
        mycarPager.setCurrentItem(initialCarIndex != -1 ? initialCarIndex : 0);
        mycarPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; on success the VIP info is reloaded with the same type 2
        // extra that refreshData uses.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, LoadMyVipInfoService.class);
                    intent.putExtra("type", 2);
                    startService(intent);
                }
                break;
        }
    }

    /**
     * Sends the drive request; onClick has already updated local state, so the outcome is applied
     * later by applyUseResult.
     */
    private void useCar(int carId) {
        loadData(RequestFactory.updateCar(this, carId));
    }

    /**
     * Hides prevArrow on the first page and nextArrow on the last, using the stored tab index; for
     * the owned-car tab it also sets the drive button text from the car at index. Example: with
     * three cars and mycarIndex 2 only prevArrow stays visible. With a single page both arrows are
     * hidden.
     */
    private void updateArrows(int tab, int index) {
        prevArrow.setVisibility(View.VISIBLE);
        nextArrow.setVisibility(View.VISIBLE);
        if (tab == 1) {
            if (marketIndex == 0) {
                prevArrow.setVisibility(View.GONE);
            }
            if (marketIndex == marketGoods.size() - 1) {
                nextArrow.setVisibility(View.GONE);
            }
        } else if (tab == 0) {
            if (mycarIndex == 0) {
                prevArrow.setVisibility(View.GONE);
            }
            if (mycarIndex == myCars.size() - 1) {
                nextArrow.setVisibility(View.GONE);
            }
            // The bounds check keeps an index left over from an older, longer list from throwing.
            if (index < myCars.size()) {
                MyCar car = myCars.get(index);
                if (car.isUsed()) {
                    drivingButton.setText(getString(R.string.garage_cancel_btn));
                } else {
                    drivingButton.setText(getString(R.string.garage_driving_btn));
                }
            }
        }
    }

    /**
     * Handles the outcome of the drive request. On success the new car is stored as used and the
     * replaced car, already flagged unused in memory by onClick, is stored too. On failure both
     * flags are reversed and stored, previousCar becomes current again (null if nothing was driven
     * before) and the pager and button text are refreshed.
     */
    private void applyUseResult(boolean success) {
        if (success) {
            // 使用成功，保存当前车的状态
            currentCar.setUsed(true);
            currentCar.update(this);
            if (previousCar != null) {
                previousCar.update(this);
                previousCar = null;
            }
        } else {
            // 启动失败，恢复原车状态。
            currentCar.setUsed(false);
            currentCar.update(this);
            if (previousCar != null) {
                previousCar.setUsed(true);
                previousCar.update(this);
            }
            currentCar = previousCar;
            previousCar = null;
            // setCars triggers notifyDataSetChanged, and since getItemPosition returns
            // POSITION_NONE every page is rebuilt, so the driving tag follows the restored flags.
            mycarAdapter.setCars(myCars);
            if (currentTab == 0) {
                updateArrows(0, mycarIndex);
            }
        }
    }

    /**
     * Moves one page toward the end of the active tab's list and does nothing on the last page or
     * when no tab is active.
     */
    private void scrollForward() {
        if (currentTab == 0) {
            if (mycarIndex < myCars.size() - 1) {
                mycarPager.setCurrentItem(mycarIndex + 1, true);
            }
        } else if (currentTab == 1) {
            if (marketIndex < marketGoods.size() - 1) {
                marketPager.setCurrentItem(marketIndex + 1, true);
            }
        }
    }

    /**
     * Does nothing when the tab is already active. The owned-car tab falls back to the no-car view
     * when myCars is empty, and the selected title gets the highlight colour.
     */
    private void switchTab(int tab) {
        if (this.currentTab != tab) {
            this.currentTab = tab;
            if (this.currentTab == 0) {
                this.mycarTitle.setTextColor(getResources().getColor(R.color.green_light_home_text_selected));
                this.marketTitle.setTextColor(getResources().getColor(R.color.garage_title_uncheck));
                if (myCars.size() == 0) {
                    showNoCarState();
                } else {
                    showMyCarTab();
                }
            } else if (this.currentTab == 1) {
                this.marketTitle.setTextColor(getResources().getColor(R.color.green_light_home_text_selected));
                this.mycarTitle.setTextColor(getResources().getColor(R.color.garage_title_uncheck));
                showMarketTab();
            }
        }
    }

    /**
     * Handles the outcome of the cancel request. On success the car that was driven is persisted
     * as unused. On failure it is flagged as used again and made current; this uses previousCar,
     * which onClick set to the stopped car, so the null check matters.
     */
    private void revertUseResult(boolean success) {
        if (success) {
            if (previousCar != null) {
                previousCar.setUsed(false);
                previousCar.update(this);
                previousCar = null;
            }
        } else {
            if (previousCar != null) {
                previousCar.setUsed(true);
                previousCar.update(this);
                currentCar = previousCar;
                previousCar = null;
            }
            mycarAdapter.setCars(myCars);
            if (currentTab == 0) {
                updateArrows(0, mycarIndex);
            }
        }
    }

    /**
     * Mirror of scrollForward: moves one page toward the start and stops at index 0.
     */
    private void scrollBack() {
        if (currentTab == 0) {
            if (mycarIndex > 0) {
                mycarPager.setCurrentItem(mycarIndex - 1, true);
            }
        } else if (currentTab == 1) {
            if (marketIndex > 0) {
                marketPager.setCurrentItem(marketIndex - 1, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_mycar_title:
                switchTab(0);
                break;
            case R.id.tv_market_title:
                switchTab(1);
                break;
            case R.id.btn_car_buy:
                // The bounds check skips the purchase screen when the market list is empty.
                if (marketIndex < marketGoods.size()) {
                    ActivityNavigator.openStoreUserBuy(this, marketGoods.get(marketIndex).getId(),
                        marketGoods.get(marketIndex).getType());
                }
                break;
            case R.id.btn_driving_on_off:
                // Drive and stop are applied to local state before the server replies, and
                // previousCar records what to restore if the reply fails.
                if (mycarIndex < myCars.size()) {
                    // This local variable shadows the field; the field is reached through
                    // this.currentCar in the lines below.
                    MyCar currentCar = myCars.get(mycarIndex);
                    if (currentCar.isUsed()) {
                        // Stopping leaves no current car; the stopped car moves to previousCar so
                        // revertUseResult can store it as unused or flag it used again.
                        stopDriving();
                        myCars.get(mycarIndex).setUsed(false);
                        if (this.currentCar != null) {
                            this.currentCar.setUsed(false);
                            previousCar = this.currentCar;
                            this.currentCar = null;
                        }
                        mycarAdapter.setCars(myCars);
                        drivingButton.setText(getString(R.string.garage_driving_btn));
                    } else {
                        // Starting a car also clears the flag on any car already being driven, so
                        // at most one car in myCars is flagged used. Example: driving A and
                        // tapping on B leaves previousCar A, currentCar B, and only B flagged.
                        useCar(currentCar.getCarId());
                        if (this.currentCar != null) {
                            this.currentCar.setUsed(false);
                            previousCar = this.currentCar;
                        }
                        this.currentCar = myCars.get(mycarIndex);
                        this.currentCar.setUsed(true);
                        mycarAdapter.setCars(myCars);
                        drivingButton.setText(getString(R.string.garage_cancel_btn));
                    }
                }
                break;
            // In right-to-left layouts this image is prevArrow, so it moves backward.
            case R.id.iv_next_img:
                if (MyApplication.isRtlLayout) {
                    scrollBack();
                } else {
                    scrollForward();
                }
                break;
            case R.id.iv_front_img:
                if (MyApplication.isRtlLayout) {
                    scrollForward();
                } else {
                    scrollBack();
                }
                break;
            case R.id.iv_go_to_market:
                switchTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carInfoDb = new CarV3();

        // The receiver listens for both readiness actions and stays registered until onDestroy.
        IntentFilter filter = new IntentFilter("check_car_success");
        filter.addAction("load_car_done");
        LocalBroadcastManager.getInstance(this).registerReceiver(carReceiver, filter);

        refreshData();
    }

    /**
     * Starts (or restarts, from the reload view) the three loads that tryShowContent waits for.
     * When the catalogue is stored locally the owned list is built at once and carsLoaded is set;
     * otherwise LoadCarsService is started and the flag waits for its broadcast.
     */
    private void refreshData() {
        initLoading();
        carList = new CarV3().queryAll(GarageActivityNew.this);
        if (carList == null || carList.size() == 0) {
            startService(new Intent(this, LoadCarsService.class));
        } else {
            // queryAll fills the myCars field first, because buildOwnedCarList reads that field
            // and not a parameter.
            myCars = new MyCar().queryAll(this);
            myCars = buildOwnedCarList();
            carsLoaded = true;
        }
        registerStoreListener();
        Intent intent = new Intent(this, LoadMyVipInfoService.class);
        intent.putExtra("type", 2);
        startService(intent);
    }

    /**
     * Runs after each load reports. Once all three flags are set it rebuilds myCars from the
     * database, since the car service may have changed it after refreshData ran.
     */
    private void tryShowContent() {
        if (carChecked && carsLoaded && goodsLoaded) {
            myCars = new MyCar().queryAll(this);
            myCars = buildOwnedCarList();
            showContent();
        }
    }

    /**
     * The view is inflated only on the first call. Later calls only re-run switchTab, which does
     * nothing if the chosen tab is already active.
     */
    private void showContent() {
        if (viewCreated) {
            // pagers have been initialized
        } else {
            if (loadingProgress != null) {
                loadingProgress.stopProgress();
            }
            initViews();

        }
        // show tab
        if (myCars.size() == 0) {
            switchTab(1);
        } else {
            switchTab(0);
        }
    }

    /**
     * Only goods with type 3 are kept. A failure shows the reload view, and tapping it calls
     * refreshData, which requests the goods again.
     */
    private void registerStoreListener() {
        goodsLoaded = false;
        StoreGoodsRepository.getInstance().load(this, new StoreGoodsRepository.GoodsLoadListener() {

            @Override
            public void onLoadSuccess() {
                goodsLoaded = true;
                marketGoods.clear();
                marketGoods.addAll(StoreGoodsRepository.getInstance().getGoodsByType(3));
                tryShowContent();
            }

            @Override
            public void onLoadFail() {
                showReloadView();
            }
        });
    }

    private void showReloadView() {
        reloadView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Unregistering the receiver stops broadcasts from reaching a destroyed activity; the
     * repository is unloaded along with the listener passed to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(carReceiver);
        StoreGoodsRepository.getInstance().unload();
    }

    /**
     * Requests with response code 66 are handled by applyUseResult and 67 by revertUseResult;
     * other requests get only the base class handling.
     */
    @Override
    public void onLoadFailed(HttpRequest request, int errorCode, String errorMsg) {
        super.onLoadFailed(request, errorCode, errorMsg);
        if (request.getResponseCode() == 66) {
            applyUseResult(false);
        } else if (request.getResponseCode() == 67) {
            revertUseResult(false);
        }
    }

    /**
     * A reply that arrives with a nonzero errorCode is treated the same as a failed request, so
     * local state is rolled back.
     */
    @Override
    public void onLoadSuccess(HttpRequest request, int errorCode, String errorMsg) {
        super.onLoadSuccess(request, errorCode, errorMsg);
        if (request.getResponseCode() == 66) {
            if (errorCode == 0) {
                applyUseResult(true);
            } else {
                applyUseResult(false);
            }
        } else if (request.getResponseCode() == 67) {
            if (errorCode == 0) {
                revertUseResult(true);
            } else {
                revertUseResult(false);
            }
        }
    }

    private void stopDriving() {
        loadData(RequestFactory.cancelCar(this));
    }

    /**
     * Hides both pagers and both arrows and shows only the empty-garage view, whose market image
     * opens the market tab.
     */
    private void showNoCarState() {
        mycarContent.setVisibility(View.GONE);
        noCarView.setVisibility(View.VISIBLE);
        marketContent.setVisibility(View.GONE);

        nextArrow.setVisibility(View.GONE);
        prevArrow.setVisibility(View.GONE);
    }

    /**
     * Rebinds the goods list, then reads the pager's own position, so returning to this tab keeps
     * the last page viewed.
     */
    private void showMarketTab() {
        mycarContent.setVisibility(View.GONE);
        noCarView.setVisibility(View.GONE);
        marketContent.setVisibility(View.VISIBLE);
        marketAdapter.setGoods(marketGoods);
        marketIndex = marketPager.getCurrentItem();
        updateArrows(1, marketIndex);
    }

    /**
     * Unlike the market tab, this always jumps back to the driven car, or page 0, each time the
     * tab is opened.
     */
    private void showMyCarTab() {
        marketContent.setVisibility(View.GONE);
        mycarContent.setVisibility(View.VISIBLE);
        noCarView.setVisibility(View.GONE);
        mycarAdapter.setCars(myCars);
        mycarPager.setCurrentItem(initialCarIndex != -1 ? initialCarIndex : 0);
        mycarIndex = mycarPager.getCurrentItem();
        updateArrows(0, mycarIndex);
    }

    /**
     * Shows the loading view and hides the reload view, and wires the reload view to hide itself
     * and run refreshData again.
     */
    private void initLoading() {
        loadingProgress = new LoadingView();
        loadingProgress.init(this);

        tvTitle.setText(getString(R.string.my_garage));
        reloadView = findViewById(R.id.view_reload);
        loadingView = findViewById(R.id.ll_loading_view);
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                refreshData();
            }
        });
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 构建用户已拥有的车的列表
     */
    private List<MyCar> buildOwnedCarList() {
        // Drops owned cars whose id has no catalogue row and attaches the catalogue row to each
        // car kept. initialCarIndex counts only kept cars. Example: owned [A with no row, B, C
        // used] gives [B, C] with initialCarIndex 1 and currentCar C.
        List<MyCar> ownCars = new ArrayList<>();
        int currentIndex = 0;
        for (int i = 0; i < myCars.size(); i++) {
            MyCar myCar = myCars.get(i);
            CarV3 car = carInfoDb.queryByCarId(this, "" + myCar.getCarId());
            if (car != null) {
                if (myCar.isUsed()) {
                    currentCar = myCar;
                    initialCarIndex = currentIndex;
                }
                myCar.setCars(car);
                currentIndex++;
                ownCars.add(myCar);
            }
        }
        return ownCars;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows owned cars with end date, name, image and a driving tag. The list is held by
     * reference, so flags changed by the activity appear on the next notifyDataSetChanged.
     */
    class CarPagerAdapter extends PagerAdapter {
        private Context context;
        private List<MyCar> cars = new ArrayList<>();

        public CarPagerAdapter(Context context, List<MyCar> cars) {
            this.context = context;
            this.cars = cars;
        }

       @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.log("RankPagerAdapter", "destroyItem:" + position);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return cars.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and re-create every page on
            // notifyDataSetChanged, which redraws changed driving tags.
            return POSITION_NONE;
        }

        /**
         * Inflates a fresh page per call without reuse; the page view itself is returned as the
         * key that isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.log("GarageActivityNew", "instantiateItem:" + position);
            MyCar carConfig = cars.get(position);
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_garage_pager, null);
            View myCarDetail = convertView.findViewById(R.id.ll_mycar_detail);
            ImageView carTag = (ImageView) convertView.findViewById(R.id.iv_garage_driving_tag);
            SimpleDraweeView carImg = (SimpleDraweeView) convertView.findViewById(R.id.sd_current_car);
            TextView carName = (TextView) convertView.findViewById(R.id.tv_garage_car_name);
            TextView endDate = (TextView) convertView.findViewById(R.id.tv_mycar_date);
            myCarDetail.setVisibility(View.VISIBLE);

            /** 有效期显示，显示格式dd-MM-yyyy */
            long date = carConfig.getEndDate();
            String endString = DateUtils.formatDate(new Date(date), "dd-MM-yyyy");
            endDate.setText(endString);

            /** 名称显示 */
            String name = "";
            // The name comes from getAr in right-to-left layouts and getEn otherwise; when that
            // value is null it stays empty, and an empty name falls back to getName.
            if (carConfig.getCars() != null) {
                if (MyApplication.isRtlLayout) {
                    if (carConfig.getCars().getLanguage().getAr() != null) {
                        name = carConfig.getCars().getLanguage().getAr();
                    }
                } else {
                    if (carConfig.getCars().getLanguage().getEn() != null) {
                        name = carConfig.getCars().getLanguage().getEn();
                    }
                }
                if ("".equals(name)) {
                    name = carConfig.getCars().getName();
                }

                carName.setText(name);
                // The image address is the resource base address followed by the catalogue picture
                // path.
                FrescoHelper.displayImageAutoPlay(carImg, AppConstants.resourceAddress + carConfig.getCars().getPic(),
                    0, false);
            }

            if (carConfig != null && carConfig.isUsed()) {
                carTag.setVisibility(View.VISIBLE);
            } else {
                carTag.setVisibility(View.GONE);
            }
            container.addView(convertView);
            return convertView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Swaps in the given list without copying, then rebuilds all pages.
         */
        public void setCars(List<MyCar> cars) {
            this.cars = cars;
            super.notifyDataSetChanged();
        }


    }

    /**
     * Shares the owned-car page layout but hides the car details and driving tag and shows the
     * name, price (from getCurrent) and picture of each market item.
     */
    static class GoodsPagerAdapter extends PagerAdapter {
        private Context context;
        private List<StoreGoods> goods = new ArrayList<>();

        public GoodsPagerAdapter(Context context, List<StoreGoods> goods) {
            this.context = context;
            this.goods = goods;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.log("RankPagerAdapter", "destroyItem:" + position);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.log("GarageActivityNew", "instantiateItem:" + position);
            StoreGoods storeGoods = goods.get(position);
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_garage_pager, null);
            View myCarDetail = convertView.findViewById(R.id.ll_mycar_detail);
            View marketCarDetail = convertView.findViewById(R.id.market_car_detail);
            ImageView carTag = (ImageView) convertView.findViewById(R.id.iv_garage_driving_tag);
            SimpleDraweeView carImg = (SimpleDraweeView) convertView.findViewById(R.id.sd_current_car);
            TextView carName = (TextView) convertView.findViewById(R.id.tv_garage_car_name);
            TextView carPrice = (TextView) convertView.findViewById(R.id.tv_market_car_price);
            myCarDetail.setVisibility(View.GONE);
            marketCarDetail.setVisibility(View.VISIBLE);
            carTag.setVisibility(View.GONE);
            carName.setText(storeGoods.getName());
            carPrice.setText(String.valueOf(storeGoods.getCurrent()));
            if (storeGoods != null) {
                FrescoHelper.displayImageAutoPlay(carImg, AppConstants.resourceAddress + storeGoods.getPic(), 0, false);
            }
            container.addView(convertView);
            return convertView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Swaps in the given list without copying; showMarketTab passes the same marketGoods list
         * it already holds.
         */
        public void setGoods(List<StoreGoods> goods) {
            this.goods = goods;
            super.notifyDataSetChanged();
        }
    }
}

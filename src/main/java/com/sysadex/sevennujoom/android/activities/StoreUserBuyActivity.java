/*
 * A purchase screen for one store item, chosen by the key_id extra, that requires a logged-in
 * user. loadOptions turns the item into a list of PurchaseOption entries: one per same-type
 * product for VIP/SVIP, three durations for cars, or a server lookup for gift packs. It then
 * checks affordability, any upgrade trigger and ownership before binding StoreUserBuyView. The
 * view's callbacks drive selection, purchase, recharge, close and the switch to the trigger item.
 * Purchase replies come back through the HTTP hooks under response code 65, and gift-pack details
 * under 70. Success for VIP and car purchases is shown when one of the registered local broadcasts
 * arrives.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.models.MyCar;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.repository.StoreGoodsRepository;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.servicies.LoadMyVipInfoService;
import com.sysadex.sevennujoom.android.views.StoreUserBuyView;

import java.util.ArrayList;
import java.util.List;

public class StoreUserBuyActivity extends BaseActivity {
    /**
     * The item being bought. refreshGoods can replace it with the item's trigger item.
     */
    private StoreGoods goods;
    private int selectedIndex;
    /**
     * A snapshot of the user's amount taken in loadOptions. It is used for affordability checks
     * and to detect whether the account has already been refreshed after a purchase.
     */
    private long balance;
    private boolean hasTrigger;
    private boolean canAfford;
    private boolean alreadyOwned;
    private String triggerTip;
    private String triggerName;
    private List<PurchaseOption> options;
    private StoreUserBuyView buyView;
    /**
     * Car durations in days. Option i, starting at 1, buys quantity i at the unit price. For
     * example, with a price of 500 the 60-day option costs 2 × 500 = 1000.
     */
    public final static int[] durationDays = { 30, 60, 90 };

    /**
     * Registered for check_vip_success and check_car_success. It shows the success state for the
     * currently selected option.
     */
    BroadcastReceiver buySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("StoreUserBuyActivity", "on receive:" + intent.getAction());
            onBuySuccess();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that every early finish, or a back-out before success, reports
        // RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        if (!MyApplication.isLoggedIn()) {
            finish();
            return;
        }
        int type = getIntent().getExtras().getInt("key_type");
        int mgoodsid = getIntent().getExtras().getInt("key_id");
        Logger.debug("", ">>>>>>>>>StoreUserBuyActivity type:" + type + " mgoodsid:" + mgoodsid);
        goods = StoreGoodsRepository.getInstance().getGoodsById(mgoodsid);

        // An id missing from the repository ends the screen with a failure toast before the
        // receiver is registered.
        if (goods == null) {
            Toast.makeText(MyApplication.topActivity, R.string.store_buy_goods_failed, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("check_vip_success");
        intentFilter.addAction("check_car_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(buySuccessReceiver,
                intentFilter);
        loadOptions();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(buySuccessReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets the selection to the first option and re-reads the balance. It rebuilds options from
     * the current goods, so refreshGoods can call it again after switching items.
     */
    private void loadOptions() {
        selectedIndex = 0;

        if (MyApplication.getCurrentUser() != null) {
            balance = MyApplication.getCurrentUser().getAmountNum();
        }

        options = new ArrayList<PurchaseOption>();
        switch (goods.getType()) {
        case 1:// VIP
        case 2:// SVIP
            // Each same-type product becomes one option with quantity 1, carrying its own id,
            // current and original price, and an expiry-day label.
            List<StoreGoods> vipographGoods = StoreGoodsRepository.getInstance().getGoodsByType(goods.getType());
            for (int i = 0; i < vipographGoods.size(); i++) {
                PurchaseOption option = new PurchaseOption();
                option.label = String.format(getString(R.string.store_expire_button_days_text), vipographGoods.get(i).getExpire());
                option.goodsId = vipographGoods.get(i).getId();
                option.quantity = 1;
                option.price = vipographGoods.get(i).getCurrent();
                option.originalPrice = vipographGoods.get(i).getOriginal();
                options.add(option);
            }

            AppEventTracker.trackVipBuyShow(MyApplication.getCurrentUser().getUserId(),""+goods.getType());

            showOptionsOrExit();
            createBuyView();
            break;
        case 3:// 座驾
            int i = 1;
            for (int dur : durationDays) {
                PurchaseOption option = new PurchaseOption();
                option.label = String.format(getString(R.string.store_expire_button_days_text),dur);
                option.goodsId = goods.getId();
                option.quantity = i;
                option.price = goods.getCurrent();
                option.originalPrice = goods.getOriginal();
                options.add(option);
                i++;
            }

            showOptionsOrExit();
            createBuyView();
            break;

        case 8:// 礼包
            // Gift packs get no options here. The view is created only after the response-code 70
            // reply arrives in handleSuccess.
            loadData(RequestFactory.getGiftPackInfoRequest(this, goods.getId()));
            break;
        }

    }

    /**
     * Indexes outside the list are stored but ignored for display. A valid index recomputes
     * affordability for that option before rebinding the view.
     */
    private void selectOption(int idx) {
        selectedIndex = idx;
        if (idx < options.size()) {
            checkAffordable(options.get(idx));
            buyView.bindData(goods.getType(), options, hasTrigger, canAfford,
                    alreadyOwned, triggerTip, triggerName, selectedIndex, false);
        }
    }

    /**
     * requestCode 0 means the purchase succeeded. Any other code goes to showBuyError.
     */
    private void onBuyResult(int requestCode, String result) {
        boolean isSuccess = (requestCode == 0);
        if (isSuccess) {
            // Gift packs show success immediately, because no option is selected for them and
            // onBuySuccess would skip them. The service is told to reload VIP info.
            if (goods.getType() == 8) {
                //礼包，载入礼包
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_load_user_package"));
                startService(new Intent(this, LoadMyVipInfoService.class));

                setResult(RESULT_OK);
                buyView.dismissProgressBar();
                buyView.showSuccess();
            } else {
                // The service receives type 2 for car purchases and 1 for VIP/SVIP. The success
                // display for these waits for the matching broadcast.
                int type = goods.getType() == 3 ? 2 : 1;
                Intent intent = new Intent(this, LoadMyVipInfoService.class);
                intent.putExtra("type", type);
                startService(intent);
            }

            //注意vip和用户信息的加载是异步的，这里知道用户钱没变的时候，就把钱扣掉
            if (balance == MyApplication.getCurrentUser().getAmountNum()) {
                MyApplication.getCurrentUser().setBalance(
                        MyApplication.getCurrentUser().getBalance()
                                - (goods.getType() == 8 ? goods.getCurrent() * buyView.giftNum
                                        : options.get(selectedIndex).price * options.get(selectedIndex).quantity));
            }

            switch(goods.getType()){
                case 1:
                case 2:
                    AppEventTracker.trackVipBuySuccess(MyApplication.getCurrentUser().getUserId(),""+goods.getType());
            }
        } else {
            showBuyError(requestCode);
        }
    }

    /**
     * The comparison is strict, so a balance equal to the cost counts as affordable. For example,
     * price 100 × quantity 3 = 300 against a balance of 300 is affordable.
     */
    private void checkAffordable(PurchaseOption option) {
        if (option.price * option.quantity > balance) {
            canAfford = false;
        } else {
            canAfford = true;
        }
    }

    /**
     * An empty option list means nothing can be bought, so a toast is shown and the screen
     * finishes. Otherwise the affordability, trigger and ownership flags are computed for the
     * initial bind.
     */
    private void showOptionsOrExit() {
        if (options.size() > 0) {
            if (selectedIndex >= 0 && selectedIndex < options.size()) {
                checkAffordable(options.get(selectedIndex));
            } else {
                canAfford = true;
            }
            updateTrigger();
            checkOwned();
        } else {
            Toast.makeText(MyApplication.topActivity, R.string.store_buy_goods_failed, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * 2001 and 2002 have dedicated messages. Every other code gets the generic failure toast. The
     * progress bar is dismissed in all cases.
     */
    private void showBuyError(int requestCode) {
        switch(requestCode){
            case 2001:
                Toast.makeText(this, R.string.store_buy_goods_sold, Toast.LENGTH_LONG).show();
                break;
            case 2002:
                Toast.makeText(this, R.string.store_buy_goods_out_of_stock, Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(this, R.string.store_buy_goods_failed, Toast.LENGTH_SHORT).show();
        }
        buyView.dismissProgressBar();
    }

    /**
     * Wires the view's five callbacks: select, buy, recharge, close and refresh. It then binds the
     * initial state with the final flag set to true.
     */
    private void createBuyView() {
        buyView = new StoreUserBuyView();
        buyView.init(this, new StoreUserBuyView.SelectListener() {
                    @Override
                    public void onSelected(int index) {
                        selectOption(index);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPurchaseClick();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRecharge();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivity();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshGoods();
                    }
                }

        );
        buyView.bindData(goods.getType(), options, hasTrigger, canAfford,
                alreadyOwned, triggerTip, triggerName, selectedIndex, true);
    }

    /**
     * Same callback wiring as createBuyView but without a bind, because the gift-pack data is
     * bound separately after it is parsed.
     */
    private void createGiftPackView() {
        buyView = new StoreUserBuyView();
        buyView.init(this, new StoreUserBuyView.SelectListener() {
                    @Override
                    public void onSelected(int index) {
                        selectOption(index);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPurchaseClick();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRecharge();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivity();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshGoods();
                    }
                }

        );
    }

    /**
     * A non-zero trigger id turns on the trigger section, using the item's tip and name.
     */
    private void updateTrigger() {
        if (goods.getTrrigerId() != 0) {
            triggerTip = goods.getTrrigerTip();
            triggerName = goods.getTrrigerName();
            hasTrigger = true;
        } else {
            hasTrigger = false;
        }
    }

    private void checkOwned() {
        // Reset before the type checks, so a refreshed item does not inherit the previous item's
        // ownership flag.
        alreadyOwned = false;
        switch (goods.getType()) {
        case 1:
            if (MyApplication.getCurrentUser().getHasVip()
                    && !StringUtils.isExpired(MyApplication
                            .getCurrentUser().getVipExpireTime())) {
                alreadyOwned = true;
            }
        case 2:
            if (MyApplication.getCurrentUser().getHasSVip()
                    && !StringUtils.isExpired(
                            MyApplication.getCurrentUser().getsVipExpireTime())) {
                alreadyOwned = true;
            }
            break;
        case 3:
            // A car counts as owned when a locally stored MyCar row matches the item's special id.
            MyCar car = (MyCar) new MyCar().querySingle(this,"carId=?",new String[]{goods.getSpecialId()+""});
            if (car != null) {
                alreadyOwned = true;
            }
            break;
        }
    }

    /**
     * Gift packs are bought by item id and the view's giftNum. Other items use the selected
     * option's id and quantity. The progress bar stays up until a reply is handled.
     */
    private void onPurchaseClick() {
        if (goods.getType() == 8) {
            StringUtils.buyGoods(this, goods.getId(), buyView.giftNum, this);
        } else {
            PurchaseOption option = options.get(selectedIndex);
            StringUtils.buyGoods(this, option.goodsId, option.quantity, this);
        }
        buyView.showProgressBar();
    }

    private void openRecharge() {
        ActivityNavigator.openRechargeChannel(this);
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Switches the screen to the trigger item and rebuilds its options. If that item is not in the
     * repository, a toast is shown and the current item is kept.
     */
    private void refreshGoods() {
        StoreGoods triggerGoods = StoreGoodsRepository.getInstance().getGoodsById(goods.getTrrigerId());
        if (triggerGoods == null) {
            Toast.makeText(MyApplication.topActivity, R.string.store_buy_goods_failed, Toast.LENGTH_LONG).show();
            return;
        }
        goods = triggerGoods;
        loadOptions();
        buyView.bindData(goods.getType(), options, hasTrigger, canAfford,
                alreadyOwned, triggerTip, triggerName, selectedIndex, true);
    }

    private void onBuySuccess() {
        Logger.log("StoreUserBuyActivity", "onBuySuccess:" + selectedIndex);
        // For gift packs the options list is empty, so this does nothing. Their success is shown
        // in onBuyResult instead.
        if (selectedIndex < options.size() && selectedIndex >= 0) {
            setResult(RESULT_OK);
            PurchaseOption option = options.get(selectedIndex);
            buyView.dismissProgressBar();
            buyView.showSuccess();
        }
    }

    @Override
    protected void handleFailed(HttpRequest request, int requestCode, String error) {
        super.handleFailed(request, requestCode, error);
        // Only purchase requests (response code 65) show a buy error here. Other failures are left
        // to the base class.
        if (request.getResponseCode() == 65) {
            showBuyError(requestCode);
        }
    }

    @Override
    public void onLoadFailed(HttpRequest request, int reCode, String msg) {
        super.onLoadFailed(request, reCode, msg);
        // For a failed purchase request, only the progress bar is cleared, so the user can try
        // again.
        if (request.getResponseCode() == 65) {
            buyView.dismissProgressBar();
        }
    }

    @Override
    protected void handleSuccess(HttpRequest request, int requestCode,
            String msgJson) {
        super.handleSuccess(request, requestCode, msgJson);

        Logger.debug("", ">>>>>>msg onLoadSuccess:" + msgJson);

        // 65 is the purchase reply and 70 is the gift-pack lookup started in loadOptions.
        switch (request.getResponseCode()) {
        case 65:// 购买商品
            onBuyResult(requestCode, msgJson);
            break;
        case 70:// 查询礼包信息
            JSONObject goodJsonObj = JsonUtils.parseJsonObject(msgJson);
            Logger.log("StoreUserBuyActivity", "goodJsonObj:" + goodJsonObj.toJSONString());
            if(goodJsonObj.containsKey("dataInfo")) {
                // The parsed pack is a local variable that shadows the field. The field keeps the
                // item looked up at start, and its id and price drive the purchase and the balance
                // deduction.
                StoreGoods goods = StoreGoods.parseJson(goodJsonObj.getJSONObject("dataInfo"));
                createGiftPackView();
                buyView.bindGiftPackData(goods, balance);
            }
            break;
        }
    }

    /**
     * One selectable purchase choice. price is per unit, so its cost is price × quantity.
     */
    public static class PurchaseOption {
        public int goodsId;
        public int quantity;
        public String label;

        public int price;
        public int originalPrice;
    }
}

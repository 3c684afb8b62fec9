package com.sysadex.sevennujoom.shop.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sysadex.sevennujoom.AppResIds;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.stats.ClickStats;
import com.sysadex.sevennujoom.android.manager.RedDotManager;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.base.BaseEventActivity;
import com.sysadex.sevennujoom.chat.EventFactory;
import com.sysadex.sevennujoom.chat.EventHandler;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
    mv = {1, 1, 11},
    bv = {1, 0, 2},
    k = 1,
    d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0004\u001a\u00020\u0005H\u0014J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016J\u0006\u0010\n\u001a\u00020\u0007J\u0012\u0010\u000b\u001a\u00020\u00072\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0016J\b\u0010\u000e\u001a\u00020\u0007H\u0014\u00a8\u0006\u000f"},
    d2 = {"Lcom/sysadex/sevennujoom/shop/activities/ShopActivity;", "Lcom/sysadex/sevennujoom/base/BaseEventActivity;", "Lcom/sysadex/sevennujoom/chat/EventHandler;", "()V", "getTitleTextResId", "", "handleEvent", "", "event", "Lcom/sysadex/sevennujoom/chat/EventFactory$FissionEvent;", "initView", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onResume", "7Nujoom_googleRelease"}
)
public final class ShopActivity extends BaseEventActivity implements EventHandler {
    private HashMap viewCache;

    @Override
    protected int getTitleTextResId() {
        return R.string.usercenter_shop;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shop);
        this.initView();
    }

    public final void initView() {
        ((RelativeLayout)this.getCachedView(AppResIds.ResourceIds.rl_shop_vip)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                ClickStats.onShopVipClick();
                RechargeNavigator.openVip((Context)ShopActivity.this);
            }
        }));
        ((RelativeLayout)this.getCachedView(AppResIds.ResourceIds.rl_shop_garage)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                ClickStats.onShopGarageClick();
                RechargeNavigator.openGarage((Context)ShopActivity.this);
            }
        }));
        ((RelativeLayout)this.getCachedView(AppResIds.ResourceIds.rl_shop_headgear)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                ClickStats.onShopHeadgearClick();
                ShopActivity.this.startActivity(new Intent((Context)ShopActivity.this, HeadgearShopActivity.class));
            }
        }));
        ((RelativeLayout)this.getCachedView(AppResIds.ResourceIds.rl_shop_emoji)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                ClickStats.onShopEmojiClick();
                ShopActivity.this.startActivity(new Intent((Context)ShopActivity.this, ExpressionListActivity.class));
            }
        }));
        ((RelativeLayout)this.getCachedView(AppResIds.ResourceIds.rl_shop_card_bg)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                ClickStats.onShopCardBgClick();
                ShopActivity.this.startActivity(new Intent((Context)ShopActivity.this, CardBgListActivity.class));
            }
        }));
        ((RelativeLayout)this.getCachedView(AppResIds.ResourceIds.rl_shop_month_card)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                ClickStats.onShopMonthCardClick();
                RedDotManager.getInstance().clearMonthCardRedDot();
                ShopActivity.this.startActivity(new Intent((Context)ShopActivity.this, MonthlyCardActivity.class));
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RedDotManager.getInstance().hasMonthCardRedDot()) {
            View view = this.getCachedView(AppResIds.ResourceIds.v_red_dot_month_card);
            Intrinsics.checkExpressionValueIsNotNull(view, "v_red_dot_month_card");
            view.setVisibility(0);
        } else {
            View view = this.getCachedView(AppResIds.ResourceIds.v_red_dot_month_card);
            Intrinsics.checkExpressionValueIsNotNull(view, "v_red_dot_month_card");
            view.setVisibility(8);
        }

    }

    @Override
    public void handleEvent(@NotNull EventFactory.FissionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        switch(event.getType()) {
            // shows the month card red dot
            case 3705:
                View view = this.getCachedView(AppResIds.ResourceIds.v_red_dot_month_card);
                Intrinsics.checkExpressionValueIsNotNull(view, "v_red_dot_month_card");
                view.setVisibility(0);
        }

    }

    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }

        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}

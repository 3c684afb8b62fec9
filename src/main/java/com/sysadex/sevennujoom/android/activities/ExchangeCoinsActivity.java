/*
 * Exchanges the user's income for coins. It loads the product list, shows the current income and a
 * tip about the diamond bonus threshold, and runs the exchange through CoinManager after the user
 * confirms. The adapter reports taps and shortfalls back through ExchangeItemListener. After a
 * successful exchange it reloads the list, lowers the cached income, adjusts the diamond count,
 * redraws the tip and then asks CoinManager to refresh.
 */
package com.sysadex.sevennujoom.android.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.ExchangeAdapter;
import com.sysadex.sevennujoom.android.bean.ExchangeItem;
import com.sysadex.sevennujoom.android.utils.DialogUtil2;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.servicies.CoinManager;
import com.sysadex.sevennujoom.optimize.bean.ExchangeDataBean;
import com.sysadex.sevennujoom.optimize.bean.FissionBaseBean;
import com.sysadex.sevennujoom.optimize.callback.BeanCallback;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 钻石兑换金币界面
 * 
 */
public class ExchangeCoinsActivity extends BaseActivity implements ExchangeAdapter.ExchangeItemListener {

	private final String TAG = getClass().getSimpleName();

	/**
	 * 兑换列表
	 */
	private ListView exchangeListView;

	/**
	 * 收益钻石数
	 */
	private TextView incomeCoinNumText;
	/**
	 * 提示信息-临时
	 */
	private TextView tipText;

	/**
	 * 钻石列表适配器
	 */
	private ExchangeAdapter exchangeAdapter;

	/**
	 * 兑换数据列表
	 */
	private List<ExchangeItem> exchangeItems = new ArrayList<>();

	private ProgressBar loadingBar;

	/**
	 * 金币管理器
	 */
	private CoinManager coinManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_coins);
		toolbar.setTitle(R.string.convert_coins);
		ivBack.setVisibility(View.VISIBLE);
		// coinManager is set before initViews, because initViews calls updateCoinInfo, which reads
		// it.
		coinManager = CoinManager.getInstance();
		initViews();
		loadExchangeList();
	}

	private void initViews() {
		exchangeListView = (ListView) findViewById(R.id.lv_exchange_list);
		incomeCoinNumText = (TextView) findViewById(R.id.tv_income_coin_num);
		tipText = (TextView) findViewById(R.id.tv_tip_temp);

		exchangeAdapter = new ExchangeAdapter(exchangeItems);
		exchangeListView.setAdapter(exchangeAdapter);
		exchangeAdapter.setListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		updateCoinInfo();
	}

	private void updateCoinInfo() {

		incomeCoinNumText.setText(coinManager.getIncome() + "");

		// Without a config, only the income is shown and the tip is left unchanged.
		if (coinManager.config != null) {
			int diamondLimit = coinManager.config.diamondLimit;
			int currentDiamondNum = coinManager.getDiamondNum();
			// addRate is a fraction turned into a whole percent; for example, 0.15 gives 15. The
			// cast truncates, so 0.155 gives 15.
			int extraPercent = (int) (coinManager.config.addRate * 100);

			// Below the limit, the grey tip shows how many more diamonds are needed; for example,
			// a limit of 100 with 60 held gives 40. At or above the limit, the green tip shows the
			// limit itself.
			if (coinManager.getDiamondNum() < coinManager.config.diamondLimit) {
				int extraDiamonds = diamondLimit - currentDiamondNum;
				tipText.setTextColor(getResources().getColor(R.color.gray_light));
				String extraTip = String.format(getString(R.string.diamond_num_not_get_limit), extraDiamonds, extraPercent);
				tipText.setText(extraTip);
			} else {

				tipText.setTextColor(getResources().getColor(R.color.common_green));
				String extraTip = String.format(getString(R.string.diamond_num_get_limit), diamondLimit, extraPercent);
				tipText.setText(extraTip);
			}
		}
	}

	/**
	 * Asks for confirmation. Only the positive button calls exchange, with the item captured here.
	 */
	private void showExchangeConfirm(final ExchangeItem item) {
		AlertDialog.Builder builder = DialogUtil2.createBuilder(this, R.style.DialogTextAppearance);
		builder.setMessage(getString(R.string.confirm_exchange)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int id) {
				VdsAgent.onClick(this, dialog, id);
				dialog.dismiss();
			}
		}).setPositiveButton(getText(R.string.confirm_text), new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int id) {
				VdsAgent.onClick(this, dialog, id);
				exchange(item);
			}
		});
		// 创建Dialog并设置样式主题
		Dialog dialog = builder.create();
		DialogUtil2.applyStyle(dialog);
		// dialog is declared as a Dialog and create() returns one, so the VdsAgent.showDialog
		// branch is the one that runs.
		if (dialog instanceof Dialog) {
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }
	}

	/**
	 * Called on start and after each successful exchange. The bar stays visible until either
	 * callback hides it.
	 */
	private void loadExchangeList() {
		loadingBar.setVisibility(View.VISIBLE);
		LinkApi.getExchangeList().execute(new BeanCallback<ExchangeDataBean>(ExchangeDataBean.class) {
			@Override
			protected void onSuccess(ExchangeDataBean result) {
				loadingBar.setVisibility(View.GONE);
				// Only items with product status 1 are listed; when none qualify the old rows are
				// cleared.
				if (result != null && result.code == 0) {
					exchangeItems.clear();
					List<ExchangeItem> itemList = new ArrayList<ExchangeItem>();
					for (ExchangeItem item : result.exchangeItemList) {
						if (item.getProductStatus() == 1) {
							itemList.add(item);
						}
					}
					if (itemList.size() > 0) {
						exchangeItems.addAll(itemList);
					}
					// Notified even when no item qualifies, so the emptied list is redrawn.
					exchangeAdapter.notifyDataSetChanged();

				}
			}

			@Override
			protected void onFailure() {
				loadingBar.setVisibility(View.GONE);
			}
		});
	}

	private void exchange(final ExchangeItem item) {
		// A null item does nothing and sends no request.
		if (item != null) {
			loadingBar.setVisibility(View.VISIBLE);
			coinManager.exchange(item.getProductId(), new BeanCallback<FissionBaseBean>(FissionBaseBean.class) {
				@Override
				protected void onSuccess(FissionBaseBean result) {
					loadingBar.setVisibility(View.GONE);
					if (result != null && result.code == 0) {
						loadExchangeList();
						// Coins gained are the item's balance plus its return and add balances;
						// for example, 100 + 10 + 5 gives 115, which the success message shows.
						int getCoinNum = item.getBalance() + item.getReturnBalance() + item.getAddBalance();
						// Income is lowered locally by the item's third balance, so updateCoinInfo
						// below shows it before coinManager.refresh runs.
						coinManager.setIncome(coinManager.getIncome() - item.getThirdBalance());

						if (coinManager.config != null) {
							int diamondLimit = coinManager.config.diamondLimit;
							int currentDiamondsNum = coinManager.getDiamondNum();
							// If the held diamonds had reached the limit and the item carried an
							// add balance, the limit is subtracted. For example, 130 held with a
							// limit of 100 leaves 30, which puts the tip back under the limit.
							if (currentDiamondsNum >= diamondLimit) {
								if (item.getAddBalance() > 0) {
									coinManager.setDiamondNum(currentDiamondsNum - diamondLimit);
								}
							}
						}

						Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), String.format(getString(R.string.exchange_success), getCoinNum), Snackbar.LENGTH_SHORT).show();
						updateCoinInfo();
						coinManager.refresh();
					} else {
						Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.exchange_failed, Snackbar.LENGTH_SHORT).show();
					}
				}

				@Override
				protected void onFailure() {
					loadingBar.setVisibility(View.GONE);
					Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.exchange_failed, Snackbar.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onExchangeClick(int position) {
		// Checks the position against the list size, because a reload clears and refills
		// exchangeItems.
		if (position < exchangeItems.size()) {
			showExchangeConfirm(exchangeItems.get(position));
		}
	}

	@Override
	public void onNotEnough() {
		// Shows the not-enough toast when the adapter reports a shortfall.
		ToastUtil.show(this, getString(R.string.exchange_not_enough));
	}

}

/*
 * Builds a vertical list under the activity's content view and fills it with a coin bag. The bag
 * is either the one passed with the screen, shown at once, or the one in the COIN_BAG_DETAIL reply
 * to a load request the constructor sends. Each show replaces the whole list, so a later reply
 * redraws it instead of adding to it.
 */
package com.sysadex.sevennujoom.chat.coinbag.presenter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.coinbag.CoinBagOpenRequest;
import com.sysadex.sevennujoom.chat.coinbag.CoinBagResultEvent;
import com.sysadex.sevennujoom.chat.coinbag.uibean.CoinBag;
import com.sysadex.sevennujoom.chat.coinbag.uibean.SubCoinBag;

/**
 * The coin bag detail screen: who sent the bag, how much the current user got, and who got what.
 * The bag comes with the screen ("coin_bag"), or is loaded by its id ("coin_bag_id").
 */
public class CoinBagDetailPresenter implements ChatEventListener {

    private final Activity activity;
    private final LinearLayout list;

    public CoinBagDetailPresenter(Activity activity, EventSender eventSender) {
        this.activity = activity;
        // The list goes into the first child of the content view when there is one, else straight
        // into the content view.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        ((ViewGroup) (content.getChildCount() > 0 ? content.getChildAt(0) : content)).addView(list);

        CoinBag coinBag = (CoinBag) activity.getIntent().getSerializableExtra(CoinBagPresenter.EXTRA_COIN_BAG);
        String coinBagId = activity.getIntent().getStringExtra(CoinBagPresenter.EXTRA_COIN_BAG_ID);
        // A bag passed with the screen wins over an id, so no load request goes out; with neither
        // extra the list stays empty.
        if (coinBag != null) {
            show(coinBag);
        } else if (coinBagId != null) {
            // open is false, so the bag is only loaded, not taken from; the bag comes back through
            // onChatEvent.
            eventSender.send(new CoinBagOpenRequest(coinBagId, false));
        }
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == ChatEvents.COIN_BAG_DETAIL) {
            CoinBagResultEvent result = (CoinBagResultEvent) event;
            // A failed load, or one with no bag, leaves whatever is shown as it is.
            if (result.isSuccess() && result.getData() != null) {
                show(result.getData());
            }
        }
    }

    void show(CoinBag coinBag) {
        // Cleared first so that a second show does not repeat the lines.
        list.removeAllViews();
        addLine(activity.getString(R.string.coin_bag_summary, coinBag.getSenderName(), coinBag.amount, coinBag.quantity));
        addLine(activity.getString(R.string.coin_bag_you_got, coinBag.robGold));
        // With no parts list, only the summary and the user's own share are shown; each part line
        // is the taker's name, two spaces, then the coins, such as "name  20".
        if (coinBag.subCoinBagList != null) {
            for (SubCoinBag part : coinBag.subCoinBagList) {
                addLine(part.userName + "  " + part.robGold);
            }
        }
    }

    private void addLine(String text) {
        TextView line = new TextView(activity);
        line.setText(text);
        list.addView(line);
    }
}

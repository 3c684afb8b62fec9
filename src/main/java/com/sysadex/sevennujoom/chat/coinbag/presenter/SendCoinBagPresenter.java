/*
 * Builds a form under the activity's content with two number fields and a send button. A click
 * checks the input and sends a CoinBagSendRequest for the room taken from the screen's extras. The
 * button is disabled while a request is out and enabled again by the COIN_BAG_SENT reply. A
 * successful reply closes the screen with RESULT_OK; a failed one leaves it open with a toast.
 */
package com.sysadex.sevennujoom.chat.coinbag.presenter;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.coinbag.CoinBagResultEvent;
import com.sysadex.sevennujoom.chat.coinbag.CoinBagSendRequest;

/**
 * The send-coin-bag screen: the coins and the number of parts, and a send button; the bag goes to
 * the room named by the screen's "roomId" extra, and the screen closes once the server took it.
 */
public class SendCoinBagPresenter implements ChatEventListener {

    private final Activity activity;
    private final EventSender eventSender;
    private final String roomId;
    private final EditText goldInput;
    private final EditText quantityInput;
    private final Button sendButton;

    public SendCoinBagPresenter(Activity activity, EventSender eventSender) {
        this.activity = activity;
        this.eventSender = eventSender;
        // May be null or empty when the screen was started without the extra; send then refuses
        // every attempt.
        this.roomId = activity.getIntent().getStringExtra(CoinBagPresenter.EXTRA_ROOM_ID);

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        goldInput = field(activity, form, activity.getString(R.string.coin_bag_coins));
        quantityInput = field(activity, form, activity.getString(R.string.coin_bag_parts));
        sendButton = new Button(activity);
        sendButton.setText(R.string.send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        form.addView(sendButton);
        ((ViewGroup) (content.getChildCount() > 0 ? content.getChildAt(0) : content)).addView(form);
    }

    /**
     * Adds a label and then a number-only input to the form, so each field sits under its own
     * label.
     */
    private static EditText field(Activity activity, LinearLayout form, String label) {
        TextView title = new TextView(activity);
        title.setText(label);
        form.addView(title);
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        form.addView(input);
        return input;
    }

    void send() {
        int gold = toInt(goldInput.getText().toString());
        int quantity = toInt(quantityInput.getText().toString());
        // An empty or unreadable field counts as 0 and is refused. Quantity may not exceed gold: 5
        // coins in 6 parts is refused, while 5 in 5 goes through.
        if (TextUtils.isEmpty(roomId) || gold <= 0 || quantity <= 0 || quantity > gold) {
            Toast.makeText(activity, R.string.coin_bag_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before sending, so a second click cannot send a second bag while the first is
        // out.
        sendButton.setEnabled(false);
        eventSender.send(new CoinBagSendRequest(roomId, gold, quantity));
    }

    private static int toInt(String text) {
        try {
            // Text too large for an int, such as "3000000000", also throws NumberFormatException
            // and so gives 0, which send refuses.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == ChatEvents.COIN_BAG_SENT) {
            CoinBagResultEvent result = (CoinBagResultEvent) event;
            // Enabled again on either outcome, so a failed send can be retried from the same form.
            sendButton.setEnabled(true);
            if (result.isSuccess()) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                Toast.makeText(activity, activity.getString(R.string.coin_bag_not_sent, result.getCode()), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

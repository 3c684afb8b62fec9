/*
 * Daily sign-in screen for the monthly card. In onCreate it copies the signed-today flag and
 * expireTime from the host MonthlyCardActivity. It shows the user's avatar with headgear and that
 * time, and styles the sign button from the signed flag on every resume. A sign-in request that
 * succeeds marks the day signed and may show an award dialog. Code 6100 makes the activity reload
 * card data and shows an out-of-date notice. Other failures re-enable the button after one second.
 */
package com.sysadex.sevennujoom.shop.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.stats.ClickStats;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.DateFormatUtil;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.android.views.HeadgearAvatarView;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.sysadex.sevennujoom.shop.activities.MonthlyCardActivity;
import com.sysadex.sevennujoom.shop.bean.MonthCardSignInfo;
import com.sysadex.sevennujoom.shop.c.SignInResponse;
import com.sysadex.sevennujoom.shop.g.SignAwardDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.Date;

@Instrumented
public class MonthlyCardSignInFragment extends Fragment {

    MonthlyCardActivity activity;
    /**
     * Starts from activity.signedToday; this fragment only ever sets it to true.
     */
    boolean signed;

    private TextView timeText;
    private TextView signButton;
    private ImageView giftBox;
    private SVGAImageView giftAnimation;
    private HeadgearAvatarView headgearView;

    /**
     * Holds activity.expireTime and is passed to Date, so it is taken as epoch milliseconds.
     */
    private long signTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unconditional cast: a different host throws ClassCastException here.
        activity = (MonthlyCardActivity) getActivity();
        signed = activity.signedToday;
        signTime = activity.expireTime;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_card_sign_in, null, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        timeText = view.findViewById(R.id.tv_time);
        signButton = view.findViewById(R.id.tv_sign_in);
        giftBox = view.findViewById(R.id.iv_gift_box);
        giftAnimation = view.findViewById(R.id.svga_gift);
        headgearView = view.findViewById(R.id.hav_headgear);
        signButton.setOnClickListener(v -> onSignClick(v));
        // Without a current user, the avatar and time text keep their layout defaults.
        User user = MyApplication.getCurrentUser();
        if (user != null) {
            // A user with no headGear shows the avatar with headgear id 0.
            int headgearId = user.headGear != null ? user.headGear.getUseId() : 0;
            headgearView.still(user.getHeadPicUrl(), headgearId);
            timeText.setText(DateFormatUtil.format(new Date(signTime)));
        }
    }

    final void onSignClick(View v) {
        requestSignIn();
    }

    /**
     * The button is disabled before the request; the success path with code 0 leaves it disabled,
     * since refreshSignState then sets clickable to !signed, which is false.
     */
    private void requestSignIn() {
        ClickStats.trackMonthlyCardSignIn();
        signButton.setClickable(false);
        if (activity.cardData != null && activity.cardData.detail != null) {
            CustomProgress.getInstance().createProgress(activity);
            LinkApi.signInMonthlyCard(activity.cardData.detail.gid).tag((Object) "fission_live").parser(new SignInResponse()).enqueue(new ResponseCallback<SignInResponse>() {
                @Override
                protected void onSuccess(SignInResponse signInResponse) {
                    CustomProgress.getInstance().clearProgress();
                    if (!activity.isFinishing()) {
                        if (signInResponse.code == 0) {
                            signed = true;
                            refreshSignState();
                           // The award dialog appears only when both signInfo and its signAwardVo
                           // are present; a bare success just restyles the button.
                           MonthCardSignInfo signInfo = signInResponse.signInfo;
                            if (signInfo != null) {
                                if (signInfo.signAwardVo != null) {
                                    MonthCardSignInfo.SignAwardVoBean awardVoBean = signInfo.signAwardVo;
                                    SignAwardDialog dialog = new SignAwardDialog(activity, awardVoBean.icon, awardVoBean.count, awardVoBean.price);
                                    dialog.show();
                                }
                            }
                        } else {
                            // On code 6100 the button is not re-enabled; the activity reloads card
                            // data and the notice is shown instead.
                            if (signInResponse.code == 6100) {
                                activity.loadCardData();
                                createOutOfDateDialog().show();
                            } else {
                                // Other codes re-enable the button after a second, with no
                                // message.
                                enableSignButtonDelayed();
                            }
                        }
                    }
                }

                @Override
                protected void onFailure() {
                    enableSignButtonDelayed();
                    CustomProgress.getInstance().clearProgress();
                    ToastUtil.show(R.string.refresh_load_fail);
                }
            });
        } else {
            enableSignButtonDelayed();
        }
    }


    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Reapplies the signed styling on each resume, so the button and gift views match signed
        // after returning to this screen.
        refreshSignState();
    }

    /**
     * Signed: grey background, #999999 text, not clickable, static gift box shown and animation
     * hidden. Unsigned: the reverse. INVISIBLE keeps the hidden view's layout space.
     */
    private void refreshSignState() {
        signButton.setBackgroundResource(signed ? R.drawable.shape_100_coner_white_d8d8d8 : R.drawable.shape_100_coner_blue_0bc2c6);
        signButton.setTextColor(signed ? Color.parseColor("#999999") : Color.WHITE);
        signButton.setClickable(!signed);
        giftBox.setVisibility(signed ? View.VISIBLE : View.INVISIBLE);
        giftAnimation.setVisibility(signed ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Both buttons only dismiss; the negative one is hidden on show, leaving a single bold confirm
     * button.
     */
    public AlertDialog createOutOfDateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
.setTitle("")
.setMessage(R.string.month_card_out_of_date)
.setPositiveButton(R.string.leave_confirm_dialog_finish, MonthlyCardSignInFragment::dismissOutOfDateDialog)
.setNegativeButton(R.string.leave_confirm_dialog_continue, MonthlyCardSignInFragment::dismissDialog)
.create();
        dialog.setOnShowListener(dialogInterface -> {
            Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button btnCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            btnCancel.setVisibility(View.GONE);
            btn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    static final void dismissOutOfDateDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Waits one second on a background thread, then restores clickability on the UI thread only
     * while the host activity exists and is not finishing.
     */
    private void enableSignButtonDelayed() {
        new Thread(()-> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(()-> {
                    if (signButton != null) {
                        signButton.setClickable(true);
                    }
                });
            }
        }).start();

    }

    /**
     * This and the two overrides below forward visibility and pause events to VdsAgent; onResume
     * above does the same before calling super.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }
}

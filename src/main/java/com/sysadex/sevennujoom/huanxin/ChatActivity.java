/*
 * Runs a single chat screen: a paged message list backed by MessageAdapter, an input bar with
 * emoji and photo/camera panels, and a copy popup for long-pressed messages. onCreate registers
 * the activity for ImManager message and connection callbacks and builds the views in order: list,
 * input views, then the emoji page, which needs the input box. It then restores the saved draft
 * and reloads messages, and onDestroy undoes those registrations. Sends go through ChatHelper and
 * are followed by an adapter refresh or reload, and picked photos or camera shots come back
 * through onActivityResult as image messages. Stopping at the top of the list pulls older pages,
 * and a global layout listener shifts the chat content above the soft keyboard.
 */
package com.sysadex.sevennujoom.huanxin;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.android.activities.MessageSettingActivity;
import com.sysadex.sevennujoom.android.activities.PhotoActivity;
import com.sysadex.sevennujoom.android.bean.PhotoInfo;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.NetworkMessage;
import com.sysadex.sevennujoom.android.helper.ChatHelper;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.chest.im.ImManager;
import com.sysadex.sevennujoom.android.navigation.ChestAnimator;
import com.sysadex.sevennujoom.android.views.ExpressionPage;
import com.sysadex.sevennujoom.huanxin.adapter.MessageAdapter;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener,
        ImManager.ConnectionCallback, ImManager.MessageCallback {


    /**
     * Conversation id handed to MessageAdapter and to each ChatHelper send and history load;
     * onCreate assigns it before initView creates the adapter.
     */
    protected String chatUsername = "";

    protected SwipeRefreshLayout swipeLayout;
    protected ListView messageList;
    protected MessageAdapter messageAdapter;
    protected boolean loadingHistory;
    /**
     * Cleared once a history load returns fewer than pageSize messages; after that, scroll and
     * pull-to-refresh loads fetch nothing.
     */
    protected boolean hasMoreHistory = true;
    /**
     * Messages requested per history page, and also the count below which history is treated as
     * exhausted.
     */
    protected int pageSize = 20;
    /**
     * Request codes that onActivityResult uses to tell the photo picker, camera and settings
     * results apart.
     */
    final int requestPhoto = 11;
    final int requestCamera = 12;
    final int requestSettings = 13;
    private View chatContent;
    private ClipboardManager clipboardManager;
    private TextView copyText;
    private PopupWindow copyPopup;
    private int[] popupLocation;
    private int popupWidth;
    private int popupHeight;
    /**
     * 底部布局
     */
    View bottomLayout;

    protected InputMethodManager inputMethodManager;

    /**
     * 唤醒表情布局的按钮
     */
    // 图片
    private ImageView moreButton;

    // 表情
    private ImageView faceButton;


    /**
     * 输入框
     */
    private EditText messageInput;
    /**
     * 发送按钮
     */
    private Button sendButton;
    /**
     * 图片布局
     */
    private RelativeLayout moreContainer;

    /**
     * 照片布局
     */
    private LinearLayout photoContainer;

    /**
     * 相机布局
     */
    private LinearLayout cameraContainer;

    /**
     * 表情页面
     */
    View expressionView;
    ExpressionPage expressionPage;

    /**
     * A slash followed by the millisecond time of the capture; onActivityResult appends it to the
     * external storage root again to find the photo.
     */
    private String capturePath;

    /**
     * 是否刷新列表
     */
    private boolean sendEnabled;
    /**
     * Preferences key under which finish saves the trimmed draft and restoreDraft reads it back.
     */
    private final String draftKey = "chat_input";

    /**
     * Chooses what a send does: true makes the send button reload the whole adapter, false only
     * refreshes and selects the last row. onCreate sets it, reloadMessages clears it, and a
     * login_success broadcast sets it again.
     */
    boolean loggedIn = false;

    /**
     * Any message posted here, whatever its what value, shows the poor-network notice;
     * onDisconnected2 posts one so the notice is shown through this handler's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NetworkMessage.getInstance(ChatActivity.this).show(getString(R.string.network_is_poor));
        }
    };

    private FrameLayout rootContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loggedIn = true;
        setContentView(R.layout.activity_msg_chat);
        chatUsername = MyApplication.appVersionName;

        toolbar.setTitle(R.string.sys_vip);
        op.setVisibility(View.VISIBLE);
        ivOp.setVisibility(View.VISIBLE);
        ivOp.setImageResource(R.drawable.ic_chat_setting);
        op.setOnClickListener(this);
        // Registers for IM callbacks before the views exist; onDestroy sets both back to null.
        ImManager.getInstance().setMessageCallback(this);
        ImManager.getInstance().setConnectionCallback(this);
        initView();
        // sendEnabled is only ever set to true in this class, so every branch it guards runs.
        sendEnabled = true;
        restoreDraft();
        historyKey = MyApplication.appVersionName;
        if (sendEnabled) reloadMessages();

        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        // Listens locally for login_success so the list can be reloaded after a login; the
        // receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);

    }

    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("login_success")) {
                // Reloads only when the adapter exists, and sets loggedIn so the next send reloads
                // rather than just refreshing.
                if (messageAdapter != null) {
                    loggedIn = true;
                    messageAdapter.reload();
                }
            }
        }
    };

    private void initView() {
        chatContent = findViewById(R.id.ll_chat_content);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the keyboard closed when the screen opens, even though the input box requests
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initMessageList();
        initInputViews();
        initExpressionPage();
        // Opening the chat clears the app-wide unread counter, and the user_message_im broadcast
        // lets other local receivers react to the cleared count.
        MyApplication.unreadNewsCount = 0;
        Intent intent = new Intent("user_message_im");
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance());
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    private void initExpressionPage() {
        // Needs messageInput, so initInputViews must run first; the page writes chosen emoji into
        // that box.
        expressionPage = new ExpressionPage(this, messageInput);
        expressionPage.initExpressionView();
        expressionView = expressionPage.expressionViewRoot;
        // 只保留前两页表情
        for (int i = 0; i < expressionPage.wrapPageList.size(); i++) {
            if (i > 1) {
                expressionPage.wrapPageList.remove(i);
                i--;
            }
        }
        // The pager adapter must be notified after pages are removed; the tab strip is then hidden
        // and the panel is fixed at 216dp.
        expressionPage.expressionPagerAdapter.notifyDataSetChanged();
        expressionPage.expressionTabList.setVisibility(View.GONE);
        expressionView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 216.0F)));

    }

    private void initMessageList() {
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        swipeLayout.setColorSchemeResources(R.color.bg_main_color);
        messageList = (ListView) findViewById(R.id.message_list);
        // Any touch on the list closes the keyboard and panels; returning false leaves the event
        // to the list, so scrolling and clicks still work.
        messageList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputPanels();
                return false;
            }
        });
        messageAdapter = new MessageAdapter(this, chatUsername, messageList);
        messageList.setAdapter(messageAdapter);
        messageAdapter.setMessageActionListener(new MessageActionListener() {
            @Override
            public void onMessageLongPress(View v, EMMessage message) {
                // Image messages get no copy popup, since the popup copies a text body.
                if (message.getType() != EMMessage.Type.IMAGE) {
                    showCopyPopup(v, message);
                }
            }

            @Override
            public void onMessageResend(EMMessage message) {
                // Resend passes the same EMMessage back; sendMessage resets its status before
                // sending.
                sendMessage(message);
            }

            @Override
            public boolean onTextMessageClick(EMMessage message) {
                // A tap on a text message closes the keyboard and restores the face icon; false is
                // returned in every case.
                if (message.getType() == EMMessage.Type.TXT) {
                    faceButton.setImageResource(R.drawable.ic_chat_face);
                    hideKeyboard();
                }
                return false;
            }
        });
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling stops on the top row, the stored total for historyKey is
                        // compared with the rows shown. A total of -1 or an equal count means
                        // nothing is loaded; otherwise the spinner starts and a load is scheduled,
                        // so a total of 45 with 20 rows shown triggers one.
                        if (!TextUtils.isEmpty(historyKey)) {
                            if (messageList.getFirstVisiblePosition() == 0) {
                                int total = ChatHelper.getTotalMessageCount(historyKey);
                                if (total != -1 && total != messageAdapter.getCount()) {
                                    swipeLayout.setRefreshing(true);
                                    loadHistoryMessages();
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        initSwipeRefresh();
    }

    private void initInputViews() {
        moreButton = (ImageView) findViewById(R.id.btn_more);
        faceButton = (ImageView) findViewById(R.id.iv_face_normal);
        messageInput = (EditText) findViewById(R.id.et_sendmessage);
        sendButton = (Button) findViewById(R.id.btn_send);
        moreContainer = (RelativeLayout) findViewById(R.id.layout_more_container);
        photoContainer = (LinearLayout) findViewById(R.id.layout_more_container_photo);
        cameraContainer = (LinearLayout) findViewById(R.id.layout_more_container_camera);

        faceButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        messageInput.setOnClickListener(this);
        messageInput.requestFocus();
        photoContainer.setOnClickListener(this);
        cameraContainer.setOnClickListener(this);
        bottomLayout = (View) findViewById(R.id.rl_bottom);
        registerKeyboardListener();

        sendButton.setOnClickListener(this);
        messageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    sendButton.setBackgroundResource(R.drawable.default_chat_send_btn);
                } else if (TextUtils.isEmpty(s.toString().trim())) {
                    sendButton.setBackgroundResource(R.drawable.default_chat_send_btn);
                } else {
                    sendButton.setBackgroundResource(R.drawable.selector_chat_send_btn);
                }
            }
        });
    }

    private void registerKeyboardListener() {
        rootContent = (FrameLayout) findViewById(android.R.id.content);
        rootContent.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    private void loadHistoryMessages() {
        Handler handler = new Handler();
        // Runs after 600 ms and then rechecks that the list is still at the top and that more
        // history exists, so a fling away from the top skips the load.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (messageList.getFirstVisiblePosition() == 0 && !loadingHistory && hasMoreHistory) {
                    List<EMMessage> messages;
                    try {
                        // Loads up to pageSize messages older than the adapter's first message;
                        // any exception stops the spinner and returns with hasMoreHistory
                        // unchanged.
                        messages = ChatHelper.loadMessages(chatUsername, messageAdapter.getMessage(0).getMsgId(),
                                pageSize);
                    } catch (Exception e1) {
                        swipeLayout.setRefreshing(false);
                        return;
                    }
                    // With pageSize 20, 7 results call selectPosition(6) and clear hasMoreHistory;
                    // 20 results keep it set; 0 results clear it without moving.
                    if (messages.size() > 0) {
                        selectPosition(messages.size() - 1);
                        if (messages.size() != pageSize) {
                            hasMoreHistory = false;
                        }
                    } else {
                        hasMoreHistory = false;
                    }
                    loadingHistory = false;
                }
                // The spinner stops on every path, including when the recheck skips the load.
                swipeLayout.setRefreshing(false);
            }
        }, 600);
    }

    private void showExpressionPage() {
        if (expressionView.getVisibility() != View.VISIBLE) {
            expressionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDisconnected2() {
        handler.sendEmptyMessage(1000);
    }


    public void selectPosition(int position) {
        if (messageAdapter != null) {
            messageAdapter.refreshSeekTo(position);
        }
    }

    public void sendMessage(EMMessage message) {
        // Status is reset to CREATE so a message is handed to ChatHelper as a fresh send; the list
        // is then refreshed.
        message.setStatus(EMMessage.Status.CREATE);
        ChatHelper.sendMessage2(message);
        refreshList();
    }


    @Override
    public void onMessages(List<EMMessage> messages) {
        // Incoming messages refresh the list and select the last row; the list passed in is not
        // read.
        messageAdapter.refreshSelectLast();

    }


    /**
     * Close-all routine used by list touches, back, send and text taps: it hides the keyboard, the
     * emoji page and the more panel, and restores the face icon.
     */
    void hideInputPanels() {
        hideKeyboard();
        faceButton.setImageResource(R.drawable.ic_chat_face);
        expressionView.setVisibility(View.GONE);
        moreContainer.setVisibility(View.GONE);
    }

    public void refreshList() {
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    /**
     * Reloads the adapter and clears loggedIn, so later sends only refresh until login_success
     * sets it again.
     */
    public void reloadMessages() {
        if (messageAdapter != null) {
            messageAdapter.reload();
            loggedIn = false;
        }
    }

    public void notifyAdapter() {
        if (messageAdapter != null) {
            messageAdapter.refreshSelectLast();
        }
    }

    protected void initSwipeRefresh() {
        // Pull-to-refresh uses the same delayed, rechecked history load as stopping at the top.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadHistoryMessages();
            }
        });
    }

    String historyKey;

    @Override
    public void finish() {
        // Saves the trimmed input on every finish, so an empty box overwrites an earlier draft
        // with an empty string, which restoreDraft then ignores.
        String info = messageInput.getText().toString().trim();
        PrefsCache.getGuideViewConfig(this).edit().putString(draftKey, info).commit();
        super.finish();
    }

    protected void hideKeyboard() {
        // Compares the whole softInputMode value, and the ALWAYS_HIDDEN mode set in initView is a
        // different constant, so this check alone does not block hiding; a focused view is still
        // needed for its window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showKeyboard() {
        // Same guard as hideKeyboard; the keyboard is requested for messageInput only when some
        // view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.showSoftInput(messageInput, 0);
        }
    }

    public void openCamera() {
        String state = Environment.getExternalStorageState();
        capturePath = "/" + System.currentTimeMillis();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File tarFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + capturePath);
                // Makes sure an empty file exists at the target, deleting any old file of the same
                // name first, before the camera writes to it through EXTRA_OUTPUT.
                if (!tarFile.exists()) {
                    tarFile.createNewFile();
                } else {
                    tarFile.delete();
                    tarFile.createNewFile();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tarFile));
                intent.putExtra("return-data", true);
                startActivityForResult(intent, requestCamera);
            } catch (IOException e) {
                // On an IO failure the camera is not started.
                e.printStackTrace();
            }
        } else {
            // Without mounted storage the camera starts with no output file, and onActivityResult
            // sends nothing for it because it checks the mount state again.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, requestCamera);
        }
    }

    public void restoreDraft() {
        String info = PrefsCache.getGuideViewConfig(this).getString(draftKey, "");
        // A missing or empty draft leaves the input untouched.
        if (!TextUtils.isEmpty(info)) {
            StringUtil.setInputText(this, messageInput, info);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestPhoto && resultCode == RESULT_OK) {
            // The picker returns its selection as a serializable PhotoInfo list under "photo", and
            // each photo goes out as its own image message.
            List<PhotoInfo> list = (List<PhotoInfo>) data.getSerializableExtra("photo");
            for (PhotoInfo info : list) {
                ChatHelper.sendImageMessage(info.getPhotoPath(), chatUsername);
            }
        } else if (requestCode == requestCamera && resultCode == RESULT_OK) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                ChatHelper.sendImageMessage(Environment.getExternalStorageDirectory().getAbsolutePath() + capturePath, chatUsername);
        } else if (requestCode == requestSettings && resultCode == RESULT_OK) {
            refreshList();
            return;
        }
        if (sendEnabled)
            notifyAdapter();
    }

    @Override
    public void onBackPressed() {
        int expressionVisibility = expressionView.getVisibility();
        int moreContainerVisibility = moreContainer.getVisibility();
        // Back first closes an open emoji or more panel and only leaves the screen when neither is
        // showing.
        if (expressionVisibility == View.VISIBLE
                || moreContainerVisibility == View.VISIBLE) {
            hideInputPanels();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_more:
                /**
                 * 更多
                 */
                faceButton.setImageResource(R.drawable.ic_chat_face);
                hideKeyboard();
                // The panel swap runs 40 ms after the hide request. It also hides the emoji page
                // so only one panel shows.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        expressionView.setVisibility(View.GONE);
                        if (moreContainer.getVisibility() != View.VISIBLE) {
                            moreContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }, 40);

                break;

            case R.id.iv_face_normal:
                /**
                 * 表情框
                 */
                if (expressionView.getVisibility() == View.VISIBLE) {
                    expressionView.setVisibility(View.GONE);
                    messageInput.requestFocus();
                    showKeyboard();
                    faceButton.setImageResource(R.drawable.ic_chat_face);
                } else {
                    hideKeyboard();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moreContainer.setVisibility(View.GONE);
                            showExpressionPage();
                            faceButton.setImageResource(R.drawable.ic_keyboard);
                        }
                    }, 40);
                }
                break;
            case R.id.et_sendmessage:
                /**
                 * 输入框
                 */
                faceButton.setImageResource(R.drawable.ic_chat_face);
                moreContainer.setVisibility(View.GONE);
                expressionView.setVisibility(View.GONE);
                break;
            case R.id.btn_send:
                /**
                 * 发送消息
                 */
                String content = messageInput.getText().toString();
                // Only an empty string is rejected, so whitespace-only text is still sent; the
                // panels close either way.
                if (!TextUtils.isEmpty(content)) {
                    ChatHelper.sendTextMessage(content, chatUsername);
                    messageInput.setText("");
                    // After a send, loggedIn picks a full reload or a refresh that selects the
                    // last row.
                    if (sendEnabled)
                        if (loggedIn)
                            messageAdapter.reload();
                        else
                            notifyAdapter();
                }
                hideInputPanels();
                break;
            case R.id.layout_more_container_photo:
                /**
                 * 照片
                 */
                Intent photoIntent = new Intent(ChatActivity.this,
                        PhotoActivity.class);
                startActivityForResult(photoIntent, requestPhoto);
                break;
            case R.id.layout_more_container_camera:
                /**
                 * 相机
                 */
                openCamera();
                break;
            case R.id.op:
                startActivityForResult(new Intent(this, MessageSettingActivity.class), (int) requestSettings);
                break;
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Context Menu");
    }


    private void showCopyPopup(View v, final EMMessage message) {
        // A new popup is built on each long press, replacing the fields set by the previous one.
        View convertView = LayoutInflater.from(this).inflate(R.layout.layout_copy, null);
        copyText = (TextView) convertView.findViewById(R.id.layout_copy_txt);
        copyPopup = new PopupWindow(convertView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupLocation = new int[2];
        // Measuring with zero specs, which means UNSPECIFIED, gives the text's natural size, and
        // the position below needs it before showing.
        copyText.measure(0, 0);
        copyPopup.setFocusable(true);
        popupWidth = copyText.getMeasuredWidth();
        popupHeight = copyText.getMeasuredHeight();
        // A background plus outside-touchable lets a tap outside close the popup.
        copyPopup.setBackgroundDrawable(new BitmapDrawable());
        copyPopup.setOutsideTouchable(true);
        v.getLocationOnScreen(popupLocation);
        // Centres the popup above the row. For a row at x 100, width 200, and a popup 80 wide, x
        // is 100 + 100 - 40 = 160; y is the row's top minus the popup height.
        copyPopup.showAtLocation(v, Gravity.NO_GRAVITY, popupLocation[0] + v.getWidth() / 2 - popupWidth / 2,
                popupLocation[1] - popupHeight);
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the message's text body to the clipboard with no label, then closes the
                // popup.
                EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
                // 设置文本到粘贴版
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, textBody.getMessage()));
                copyPopup.dismiss();
            }
        });
    }

    /**
     * 键盘监听
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass. A positive keyboard height scrolls the chat content up by
            // that amount, plus the status bar height below API 19; otherwise the content scrolls
            // back to 0.
            int keyboardHeight = getKeyboardHeight(rootContent);
            if (keyboardHeight > 0) {
                if (Build.VERSION.SDK_INT < 19) {
                    chatContent.scrollTo(0, keyboardHeight + ChestAnimator.getStatusBarHeight(ChatActivity.this));
                } else {
                    chatContent.scrollTo(0, keyboardHeight);
                }
            } else {
                chatContent.scrollTo(0, 0);
            }
        }
    };

    /**
     * 获取键盘高度
     */
    private int getKeyboardHeight(View rootView) {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // Keyboard height is the part of the root below the visible frame: a root bottom of 1920
        // and a visible bottom of 1100 give 820, and the result is 0 when nothing covers it.
        return  rootView.getBottom() - rect.bottom;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the layout listener and clears both IM callbacks so ImManager stops calling this
        // activity, then unregisters the login receiver.
        rootContent.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        ImManager.getInstance().setMessageCallback(null);
        ImManager.getInstance().setConnectionCallback(null);
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(ChatActivity.this).unregisterReceiver(loginReceiver);
        }
    }


}

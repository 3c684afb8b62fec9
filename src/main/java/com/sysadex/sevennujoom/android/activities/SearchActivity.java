/*
 * Searches hosts by keyword and shows the results, falling back to a recommended list when the hot
 * host list comes back empty. onCreate sizes the toolbar for a translucent status bar. initViews
 * then builds the widgets, and initData starts the first host list request and attaches an adapter
 * over the shared hosts list. HostListService reports back through the Callback methods, which
 * close the progress dialog and copy hot or new hosts into that list. A search starts from the
 * keyboard's search action, and touching the list or leaving through the toolbar hides the
 * keyboard.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.SearchHostAdapter;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.servicies.HostListService;
import com.sysadex.sevennujoom.android.servicies.KeyboardService;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.android.views.FissionToolbar;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, HostListService.Callback {

    private EditText     searchInput;
    private RecyclerView resultList;
    private TextView     recommendHint;
    private TextView     noResultHint;
    private LinearLayout clearButton;
    private ImageView    clearIcon;
    private FissionToolbar  toolbar;

    private KeyboardService      searchService;
    private HostListService      hostService;
    private SearchHostAdapter resultAdapter;
    /**
     * The adapter holds this same list, so updateHosts changes it in place instead of replacing
     * it.
     */
    private List<Host>           hosts = new ArrayList<>();
    private RelativeLayout.LayoutParams toolbarParams;

    private void showHosts(List<Host> hots) {
        updateHosts(hots);
    }

    private void showRecommended(List<Host> news) {
        // The recommend hint shows only when the recommended list has entries.
        if (news != null && news.size() > 0) {
            recommendHint.setVisibility(View.VISIBLE);
        } else {
            recommendHint.setVisibility(View.GONE);
        }
        updateHosts(news);
    }

    private void updateHosts(List<Host> hosts) {
        this.hosts.clear();
        // A null list leaves the display empty.
        if (hosts != null)
            this.hosts.addAll(hosts);
        resultAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // hideKeyboard ignores calls while this service is null.
        searchService = new KeyboardService();
        hostService = new HostListService(this, this);
        // Loads the initial list; the results arrive through the Callback methods.
        hostService.requestHostList();
        resultAdapter = new SearchHostAdapter(this, hosts);
        resultList.setAdapter(resultAdapter);
    }

    private void initViews() {
        toolbar = (FissionToolbar) findViewById(R.id.toolbar);
        // toolbarParams is built only on KitKat and above, matching this check, so older versions
        // keep the layout's own toolbar size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setLayoutParams(toolbarParams);
            // Top padding equal to the status bar height pushes the toolbar content below the
            // translucent bar.
            toolbar.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
        }
        toolbar.setNavigationIcon(R.drawable.icon_back_in_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        clearButton = (LinearLayout) findViewById(R.id.ll_search_clear);
        clearButton.setOnClickListener(this);
        clearIcon = (ImageView) findViewById(R.id.iv_search_clear);
        searchInput = (EditText) findViewById(R.id.et_search);
        noResultHint = (TextView) findViewById(R.id.tv_search_no_result_hint);
        recommendHint = (TextView) findViewById(R.id.tv_search_recommend_hint);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        searchInput.setOnEditorActionListener(this);
        resultList = (RecyclerView) findViewById(R.id.rv_search_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(layoutManager);
        resultList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returns false so the list still receives the touch and can scroll.
                return false;
            }
        });
        // The progress dialog opened here is closed by whichever callback answers the first
        // request.
        CustomProgress.getInstance().createProgress(this);
    }

    private void hideKeyboard() {
        if (searchService != null)
            searchService.hideKeyboard(SearchActivity.this);
    }

    private void updateClearIcon() {
        // Shows the close icon while the trimmed text is non-empty and the search icon otherwise,
        // so text that is only whitespace shows the search icon.
        if (searchInput.getText().toString().trim().length() > 0) {
            clearIcon.setBackgroundResource(R.drawable.icon_search_close);
        } else {
            clearIcon.setBackgroundResource(R.drawable.icon_search_search);
        }
    }

    @Override
    public void onHostsUpdated() {
        CustomProgress.getInstance().closeProgress();
        List<Host> searchedHosts = hostService.getHotHosts();
        // A null or empty hot list shows the no-result hint and lists the new hosts instead.
        // Otherwise both hints are hidden.
        if (searchedHosts == null || searchedHosts.size() == 0) {
            noResultHint.setVisibility(View.VISIBLE);
            showRecommended(hostService.getNewHosts());
        } else {
            noResultHint.setVisibility(View.GONE);
            recommendHint.setVisibility(View.GONE);
            showHosts(searchedHosts);
        }
    }

    @Override
    public void onNewHostsUpdated() {
        CustomProgress.getInstance().closeProgress();
        showRecommended(hostService.getNewHosts());
    }

    @Override
    public void onHostsFailed() {
        // On failure the list keeps whatever it showed before.
        CustomProgress.getInstance().closeProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_clear:
                // Setting empty text fires the watcher, which switches the icon back to search.
                searchInput.setText("");
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's actionBarSize to pixels, or -1 if it is missing. The toolbar
            // height is that value plus the status bar height; for example, 56 + 24 gives 80
            // pixels.
            getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
            int[] attribute = new int[]{android.R.attr.actionBarSize};
            TypedArray array   = obtainStyledAttributes(typedValue.resourceId, attribute);
            int        toolbar = array.getDimensionPixelSize(0, -1);
            array.recycle();
            // the toolbar extends under the translucent status bar
            toolbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbar + DensityUtils.getStatusBarHeight(this));
        }
        // initViews must run after toolbarParams is set and before initData, which attaches the
        // adapter to resultList.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Later hideKeyboard calls become no-ops.
        searchService = null;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            // The trimmed text is sent as is, even when empty. Returning false leaves the action
            // unconsumed.
            hostService.requestSearchHosts(searchInput.getText().toString().trim());
            CustomProgress.getInstance().createProgress(this);
        }
        return false;
    }
}

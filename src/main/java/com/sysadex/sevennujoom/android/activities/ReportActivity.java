/*
 * Lets the user pick one report reason from a list, type an optional description and submit it for
 * the room and host passed in through the launch intent. onCreate builds a ReportService, wires
 * the views and then fills the list in two ways: from the service's pending reports, and again
 * when a ReportResponse arrives in onLoadSuccess. The inner ReportAdapter keeps track of the one
 * selected row. The submit button reads that selection and the typed text and hands them to the
 * service together with the stored room and host ids. Server results come back through
 * onLoadSuccess and onLoadFailed, which close the shared progress dialog before doing anything
 * else.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.ReportBean;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.util.KeyboardUtils;
import com.sysadex.sevennujoom.android.response.ReportResponse;
import com.sysadex.sevennujoom.android.servicies.ReportService;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.android.views.LoadingViewWithoutTitle;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {

    private RecyclerView reportList;
    private EditText contentInput;
    private TextView wordCountText;
    private ReportAdapter adapter;
    /**
     * Starts as an empty list rather than null. loadReports may replace it with whatever the
     * service returns, including null, which is why it is null-checked there.
     */
    private List<ReportBean> reports = new ArrayList<>();
    /**
     * Both ids are read from the launch intent only after initViews has run, and they are used
     * only at submit time. They may therefore still be null while the first list load happens.
     */
    private String reportHomeId;
    private String reportHostId;
    private ReportService reportService;
    private LoadingViewWithoutTitle loadingView;

    private void initViews() {
        tvTitle.setText(R.string.report);
        ivBack.setVisibility(View.VISIBLE);
        op.setVisibility(View.VISIBLE);
        btnOp.setText(R.string.tijiao);
        btnOp.setEnabled(true);
        btnOp.setVisibility(View.VISIBLE);
        reportList = (RecyclerView) findViewById(R.id.rc_report_list);
        contentInput = (EditText) findViewById(R.id.report_content);
        wordCountText = (TextView) findViewById(R.id.tv_write_words_number);
        loadingView = (LoadingViewWithoutTitle) findViewById(R.id.loading_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reportList.setLayoutManager(layoutManager);
        // A null header with id 1 leaves isEmptyState false and hasPlaceholder true, so the first
        // setItems call goes through hideFooter.
        adapter = new ReportAdapter(null, 1);
        reportList.setAdapter(adapter);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = contentInput.getText().toString();
                // Text that is exactly one space is wiped, which fires this watcher again with an
                // empty string and sets the counter to 0. Any other text updates the character
                // count and keeps the cursor at the end.
                if (" ".equals(content)) {
                    contentInput.setText("");
                } else {
                    wordCountText.setText(String.valueOf(content.length()));
                    contentInput.setSelection(content.length());
                }
            }
        });
        // Runs with reportService already set, because onCreate builds the service before calling
        // initViews.
        loadReports();
    }

    private void submitReport(String description) {
        // Does nothing unless a row is selected. The description itself is not checked, and the
        // reason id is turned into a string by concatenation.
        if (adapter.getSelectedItem() != null && reportService != null) {
            reportService.submitReport(description, "" + adapter.getSelectedItem().getId(), reportHomeId, reportHostId);
        }
    }

    private void loadReports() {
        if (reportService != null) {
            // The returned list may be null or empty, and in either case the adapter keeps
            // whatever it already shows.
            reports = reportService.getPendingReports(this);
        }
        if (reports != null && !reports.isEmpty()) {
            adapter.setItems(reports);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (R.id.btn_op == id) {
            KeyboardUtils.hideSoftInput(this, contentInput);
            // Sends whatever is in the input, including an empty string; submitReport decides
            // whether anything is sent.
            submitReport(contentInput.getText().toString());
        }
    }

    /**
     * Opens the report screen for a room (homeId) and its host or owner (hostId, may be empty).
     */
    public static void start(Context context, String homeId, String hostId) {
        Intent intent = new Intent(context, ReportActivity.class);
        // These extra keys must match the ones read back in onCreate.
        intent.putExtra("report_home_id", homeId);
        intent.putExtra("report_host_id", hostId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_report);
        // Created before initViews, because initViews ends in loadReports, which needs the
        // service.
        reportService = new ReportService(this, this);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            reportHomeId = intent.getStringExtra("report_home_id");
            reportHostId = intent.getStringExtra("report_host_id");
        }
    }

    @Override
    public void onLoadFailed(HttpRequest request, int resCode, String showMsg) {
        CustomProgress.getInstance().closeProgress();
        // Only response code 11 produces a message here. A failure with any other code just closes
        // the progress dialog.
        switch (request.getResponseCode()) {
            case 11:
                Toast.makeText(getApplicationContext(), getString(R.string.jubaoshibai), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int resCode, String showMsg) {
        CustomProgress.getInstance().closeProgress();
        switch (request.getResponseCode()) {
            case 11:
                // resCode 0 counts as success: the input is cleared and the screen closes. Any
                // other value shows R.string.jubaoshibai and leaves the form as it was.
                if (resCode == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.jubaochenggong), Toast.LENGTH_SHORT).show();
                    contentInput.setText("");
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.jubaoshibai), Toast.LENGTH_SHORT).show();
                }
                break;
            case 105:
                if (resCode == 0) {

                    // The result is cast to ReportResponse. If reporting is disabled or the list
                    // is empty, the current rows stay in place instead of being cleared.
                    ReportResponse response = (ReportResponse) request.getResult();
                    if (response.isReportEnabled() && !response.getReports().isEmpty()) {
                        adapter.setItems(response.getReports());
                    }
                }

                break;
        }
    }

    /**
     * Holds one reason row. selectIcon and unselectIcon are shown one at a time by setSelected.
     */
    private class ReportViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView typeText;
        private ImageView selectIcon;
        private ImageView unselectIcon;

        public ReportViewHolder(View view) {
            super(view);
            rootView = view;
            typeText = (TextView) view.findViewById(R.id.tv_report_type);
            selectIcon = (ImageView) view.findViewById(R.id.iv_report_select);
            unselectIcon = (ImageView) view.findViewById(R.id.iv_report_unselect);
        }
    }

    /**
     * Single-type list of ReportBean rows that allows only one choice. selectedPosition is -1 when
     * nothing is chosen and is reset to -1 on every setItems.
     */
    class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ReportBean> items = new ArrayList<>();
        private int selectedPosition = -1;
        private final View header;
        private boolean isEmptyState;
        private boolean hasPlaceholder;

        ReportAdapter(@NonNull View header, long headerId) {
            this.header = header;
            this.isEmptyState = headerId == 0;
            this.hasPlaceholder = !isEmptyState;
        }

        private ReportViewHolder createHolder(ViewGroup parent, int layout) {
            final ReportViewHolder holder = new ReportViewHolder(getLayoutInflater().inflate(layout, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the row that is already selected, or a row with no adapter
                    // position, does nothing. Example: moving from row 0 to row 2 rebinds row 0
                    // with payload 2 and row 2 with payload 1, so only their icons change.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && selectedPosition != position) {
                        // payload 2 deselects the old row, payload 1 selects the new one
                        notifyItemChanged(selectedPosition, 2);
                        selectedPosition = position;
                        notifyItemChanged(selectedPosition, 1);
                    }
                }
            });

            return holder;
        }

        private ReportBean getSelectedItem() {
            // Returns null for -1 and for any position past the end of the current list.
            return selectedPosition < items.size() && selectedPosition >= 0 ? items.get(selectedPosition) : null;
        }

        private ReportBean getItem(int position) {
            return items.get(position);
        }

        private void bindPartial(ReportViewHolder holder, int position, List<Object> payloads) {
            // Selection payloads only toggle the icons. An empty payload list takes the full bind
            // path.
            if (payloads.contains(1) || payloads.contains(2)) {
                setSelected(holder, position == selectedPosition);
            } else {
                onBindViewHolder(holder, position);
            }
        }

        private void bindItem(ReportViewHolder holder, ReportBean item) {
            boolean isSelected = holder.getAdapterPosition() == selectedPosition;
            // The content text is used when present; rows whose content is null or empty fall back
            // to the name.
            if (item.content != null && !"".equals(item.content)) {
                holder.typeText.setText(item.content);
            } else {
                holder.typeText.setText(item.name);
            }
            setSelected(holder, isSelected);
        }

        private void setSelected(ReportViewHolder holder, boolean selected) {
            // The activated state lets the row background follow the selection alongside the icon
            // swap.
            holder.itemView.setActivated(selected);
            holder.unselectIcon.setVisibility(selected ? View.GONE : View.VISIBLE);
            holder.selectIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        private void hideFooter() {
            // The flag is cleared here, so the removal is announced at most once per adapter.
            if (hasPlaceholder) {
                hasPlaceholder = false;
                notifyItemRemoved(1);
            }
        }

        /**
         * Replaces the rows wholesale and drops any earlier selection. For example, with 3 items
         * the insert notice covers positions 0 to 2.
         */
        void setItems(List<ReportBean> items) {
            this.items.clear();
            hideFooter();
            isEmptyState = false;
            this.items.addAll(items);
            this.selectedPosition = -1;
            notifyItemRangeInserted(0, items.size());
        }

        @Override
        public int getItemCount() {
            // Counts report rows only; no header or footer row is added to the count.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The layout id doubles as the view type, so onCreateViewHolder can inflate it
            // directly.
            return R.layout.item_report_list;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case R.layout.item_report_list:
                    bindItem((ReportViewHolder) holder, getItem(position));
                    break;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof ReportViewHolder) {
                bindPartial((ReportViewHolder) holder, position, payloads);
            } else {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case R.layout.item_report_list:
                    return createHolder(parent, viewType);
                default:
                    // Any view type other than the report row layout is rejected.
                    throw new IllegalArgumentException();
            }
        }
    }
}

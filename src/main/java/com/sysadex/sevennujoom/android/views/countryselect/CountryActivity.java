/*
 * Builds its screen in code. loadCountries fills two parallel lists from the raw dialling-code
 * JSON, onCreate joins them into row strings under a toolbar, and a tap returns that row's name
 * and code. The lists share indices with the adapter rows, so the clicked position picks both
 * entries directly. If the resource cannot be read, the error is logged and the list stays empty.
 */
package com.sysadex.sevennujoom.android.views.countryselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.android.helper.FaceResourceLoader;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.views.FissionToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Country picker for the feedback form: lists the countries of the dialling-code table with
 * their codes. Picking one returns RESULT_OK with the extras "countryName" and "countryNumber"
 * (the dialling code, e.g. "+20").
 */
public class CountryActivity extends BaseActivity {

    /**
     * Filled in step with dialCodes, so one index gives a matching name, code and list row.
     */
    private final List<String> names = new ArrayList<String>();
    private final List<String> dialCodes = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the rows are built, so the adapter gets the full list.
        loadCountries();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FissionToolbar toolbar = new FissionToolbar(this);
        toolbar.setId(R.id.toolbar);
        toolbar.setTitle(R.string.country_list);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < names.size(); i++) {
            // Two spaces part name and code, e.g. a name followed by "  +20".
            rows.add(names.get(i) + "  " + dialCodes.get(i));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("countryName", names.get(position));
                data.putExtra("countryNumber", dialCodes.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Height 0 with weight 1 lets the list take all the space left under the toolbar.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void loadCountries() {
        try {
            // Each array element is read for its "name" and "dial_code" string fields.
            JSONArray array = JSON.parseArray(FaceResourceLoader.readStream(getResources().openRawResource(R.raw.diallingcode)));
            for (int i = 0; i < array.size(); i++) {
                JSONObject country = array.getJSONObject(i);
                names.add(country.getString("name"));
                dialCodes.add(country.getString("dial_code"));
            }
        } catch (Exception e) {
            Logger.error("CountryActivity", "cannot read the dialling codes", e);
        }
    }
}

/*
 * Turns a campaign-banner response into a list of Compaign objects. When banner "c" is 0, the new
 * version and data are saved to CampaignPrefs and parsed. Any other value parses the previously
 * saved data instead, so the list comes from cache when the server sends no new data. Each
 * campaign's title is replaced by the translation for the language stored in appStatusPrefs when
 * one exists.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.ResponseResult;
import com.sysadex.sevennujoom.android.models.Compaign;
import com.sysadex.sevennujoom.android.servicies.CampaignPrefs;

import java.util.ArrayList;
import java.util.List;

public class CampaignListHandler extends ResponseResult {

    /**
     * parseCampaigns appends without clearing, so reusing a handler for a second response adds to
     * the same list.
     */
    private List<Compaign> campaigns = new ArrayList<Compaign>();

    public CampaignListHandler(Context context) {
        super(context);

    }

    private void parseCampaigns(String jsonCampaigns) {
        if (StringUtils.isNotBlank(jsonCampaigns)) {
            // Uses the language saved in app status prefs, defaulting to the global language flag.
            String language = MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language);
            List<?> list = JSON.parseArray(jsonCampaigns);
            for (Object object : list) {
                // Each array element is turned back into text and parsed as its own object.
                JSONObject json = JSON.parseObject(object.toString());
                Compaign campaign = new Compaign();
                campaign.setName(json.getString("ti"));
                campaign.setPic(json.getString("p"));
                campaign.setUrl(json.getString("u"));
                campaign.setCid(json.getIntValue("id"));
                campaign.setType(json.getIntValue("tp"));

                // Each element must carry an "lg" object, since it is used without a null check.
                JSONObject languageData = json.getJSONObject("lg");
                // Example: language "ar" and lg {"ar":{"ti":"X"}} rename the campaign to "X".
                // Otherwise the default "ti" stays.
                if (languageData.containsKey(language)) {
                    JSONObject lanJson = languageData.getJSONObject(language);
                    campaign.setName(lanJson.getString("ti"));
                }
                campaigns.add(campaign);
            }
        }
    }

    @Override
    public void parseResponse(HttpRequest request, String responseString) {
        super.parseResponse(request, responseString);
        JSONObject json = JsonUtils.parseJsonObject(responseString);

        // Campaigns are read only when the request is present and the response code is 0.
        if (request != null && json.containsKey("code") && json.getIntValue("code") == 0) {
            JSONObject data = json.getJSONObject("dataInfo");
            if (data.containsKey("banner")) {
                JSONObject bannerJson = data.getJSONObject("banner");
                if (bannerJson.containsKey("c")) {
                    if (bannerJson.getIntValue("c") == 0) { // update
                        String version = bannerJson.getString("v");
                        String jsonCampaigns = bannerJson.getString("d");
                        // Saving before parsing lets a later response with no new data rebuild the
                        // same list from prefs.
                        CampaignPrefs.saveCampaignVersion(context, version);
                        CampaignPrefs.saveCampaignData(context, jsonCampaigns);
                        parseCampaigns(jsonCampaigns);
                    } else { // unmodify
                        String jsonCampaigns = CampaignPrefs.getCampaignData(context);
                        parseCampaigns(jsonCampaigns);
                    }
                }

            }
        }
    }

    public List<Compaign> getCampaigns() {
        return campaigns;
    }

}

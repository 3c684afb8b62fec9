/*
 * Persists face entries in the faceModel table and maps short fastjson keys onto its fields. The
 * tag value lives in a FaceModelTag object that the constructor creates, and getValues and
 * setValues pass it through getTag and setTag. Columns after _id run code, iconUrl, title, val,
 * pic, tag, sendFlag, which is the order the INDEX constants follow. qureyByTag and
 * isVipPanelFaceModel select entries by that tag.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FaceModel extends BaseModel {

    private static final long serialVersionUID = -5188240546616718254L;

    private static final String COLUMN_NAME_ICON_URL = "iconUrl";

    private static final String COLUMN_NAME_PIC = "pic";

    public static final String COLUMN_NAME_TAG = "tag";

    public static final String COLUMN_NAME_SEND_FLAG = "sendFlag";

    public static final String COLUMN_NAME_CODE = "code";

    private static final String COLUMN_NAME_TITLE = "title";

    private static final String COLUMN_NAME_VAL = "val";

    private static final int INDEX_ICON_URL = 2;

    private static final int INDEX_TITLE = 3;

    private static final int INDEX_VAL = 4;

    private static final int INDEX_PIC = 5;

    private static final int INDEX_TAG = 6;

    private static final int INDEX_SEND_FLAG = 7;

    /**
     * code is appended first after _id, so it reads from position 1 even though it is declared
     * last here.
     */
    private static final int INDEX_CODE = 1;

    public static final int SHOW_TYPE_NORMAL = 0;

    public static final int SHOW_TYPE_BIG = 1;

    public static final int FACE_TAG_NORMAL = 0;
    public static final int TAG_SEND_NORMAL = 0;
    public static final int TAG_SEND_VIP = 1;
    /**
     * isVipPanelFaceModel compares the tag, not faceSendFlag, with this value.
     */
    public static final int TAG_SEND_SVIP = 2;

    @JSONField(name = "u")
    private String iconUrl; // 图标

    @JSONField(name = "c")
    private String code;

    /**
     * Created in the constructor and not a column itself; its tag is stored in the tag column.
     * getValues and setValues call it without a null check, so it must not be set to null.
     */
    private FaceModelTag faceModelTag;

    @JSONField(name = "t")
    private String title; // 名字

    @JSONField(name = "v")
    private int val;

    @JSONField(name = "p")
    private String pic;// 美图资源

    /**
     * Stored in the sendFlag column.
     */
    @JSONField(name = "f")
    private int faceSendFlag; // 上面规定的标识

    public FaceModel() {
        table = "faceModel";
        // Instances built by the reflective queries also get a tag object here before setValues
        // writes into it.
        faceModelTag = new FaceModelTag();
    }

    // 美图 有 - 显示美图   没有 - 显示 小图 
    public String getCanUseIcon() {
        // TextUtils.isEmpty treats null and "" alike, so pic null or "" with iconUrl "a.png"
        // returns "a.png"; any non-empty pic wins.
        return TextUtils.isEmpty(pic) ? iconUrl : pic;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    @Override
    protected String getColumns() {
        String sql = super.getColumns();
        StringBuffer sb = new StringBuffer();
        sb.append(sql);
        sb.append(symbol).append(COLUMN_NAME_CODE).append(" TEXT");
        sb.append(symbol).append(COLUMN_NAME_ICON_URL).append(" TEXT");
        sb.append(symbol).append(COLUMN_NAME_TITLE).append(" TEXT");
        sb.append(symbol).append(COLUMN_NAME_VAL).append(" INTEGER");
        sb.append(symbol).append(COLUMN_NAME_PIC).append(" TEXT");
        sb.append(symbol).append(COLUMN_NAME_TAG).append(" INTEGER");
        sb.append(symbol).append(COLUMN_NAME_SEND_FLAG).append(" INTEGER");

        return sb.toString();
    }

    public FaceModelTag getFaceModelTag() {
        return faceModelTag;
    }

    /**
     * @return the faceSendFlag
     */
    public int getFaceSendFlag() {
        return faceSendFlag;
    }

    /**
     * @return the iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * @return the pic
     */
    public String getPic() {
        return pic;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the val
     */
    public int getVal() {
        return val;
    }

    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_CODE, code);
        values.put(COLUMN_NAME_ICON_URL, iconUrl);
        values.put(COLUMN_NAME_TITLE, title);
        values.put(COLUMN_NAME_VAL, val);
        values.put(COLUMN_NAME_PIC, pic);
        values.put(COLUMN_NAME_TAG, faceModelTag.getTag());
        values.put(COLUMN_NAME_SEND_FLAG, faceSendFlag);

        return values;
    }

    public boolean isVipPanelFaceModel() {
        // True only when the tag equals 2.
        return faceModelTag.getTag() == FaceModel.TAG_SEND_SVIP;
    }

    public List<FaceModel> qureyByTag(Context mContext, int tag) {
        // Binds the tag as text, e.g. 1 becomes "1"; the null orderBy means no ORDER BY clause,
        // unlike the _id order of the shorter query overload.
        return super.query(mContext, COLUMN_NAME_TAG + "=?", new String[] { tag + "" }, null);
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setFaceModelTag(FaceModelTag faceModelTag) {
        this.faceModelTag = faceModelTag;
    }

    /**
     * @param faceSendFlag the faceSendFlag to set
     */
    public void setFaceSendFlag(int faceSendFlag) {
        this.faceSendFlag = faceSendFlag;
    }

    /**
     * @param iconUrl the iconUrl to set
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * @param pic the pic to set
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param val the val to set
     */
    public void setVal(int val) {
        this.val = val;
    }

    @Override
    protected void setValues(Cursor cursor) {
        super.setValues(cursor);
        code = cursor.getString(INDEX_CODE);
        iconUrl = cursor.getString(INDEX_ICON_URL);
        title = cursor.getString(INDEX_TITLE);
        val = cursor.getInt(INDEX_VAL);
        pic = cursor.getString(INDEX_PIC);
        // Writes into the existing tag object rather than replacing it.
        faceModelTag.setTag(cursor.getInt(INDEX_TAG));
        faceSendFlag = cursor.getInt(INDEX_SEND_FLAG);
    }

}

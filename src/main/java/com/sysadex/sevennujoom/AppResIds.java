/*
 * Gives generated resource ids and styleable arrays extra names, grouped in nested classes. Each
 * field copies its R value when its class is initialised, so a field and its R counterpart are
 * equal. Some names appear in more than one group and then hold the same value.
 */
package com.sysadex.sevennujoom;

/**
 * Resource ids under the names that some screens use; every value is taken from R.
 */
public final class AppResIds {

    /**
     * Attributes of XCircleIndicator: 0 interval, 1 fill colour, 2 radius, 3 pressed radius, 4 stroke
     * colour.
     */
    public static final int[] XCircleIndicator = R.styleable.XCircleIndicator;

    /**
     * Both iv_blur_test and iv_music_take_record are also in ResourceIds; either copy names the
     * same view id, so a change to one layout id affects both groups.
     */
    public static final class id {
        public static final int btn_op = R.id.btn_op;
        public static final int fl_empty_root_view = R.id.fl_empty_root_view;
        public static final int iv_blur_test = R.id.iv_blur_test;
        public static final int iv_music_close = R.id.iv_music_close;
        public static final int iv_music_like = R.id.iv_music_like;
        public static final int iv_music_pic = R.id.iv_music_pic;
        public static final int iv_music_share = R.id.iv_music_share;
        public static final int iv_music_take_record = R.id.iv_music_take_record;
        public static final int ll_music_title = R.id.ll_music_title;
        public static final int recycl_drafts = R.id.recycl_drafts;
        public static final int recycl_music = R.id.recycl_music;
        public static final int tv_load = R.id.tv_load;
        public static final int tv_music_name = R.id.tv_music_name;
        public static final int tv_music_ower = R.id.tv_music_ower;
    }

    /**
     * These are plain int copies, so an id renamed or removed in the layouts shows up as a compile
     * error here rather than at run time.
     */
    public static final class ResourceIds {
        public static final int iv_back = R.id.iv_back;
        public static final int iv_blur_test = R.id.iv_blur_test;
        public static final int iv_music_take_record = R.id.iv_music_take_record;
        public static final int iv_topic_close = R.id.iv_topic_close;
        public static final int iv_topic_header = R.id.iv_topic_header;
        public static final int iv_topic_share = R.id.iv_topic_share;
        public static final int ll_topic_title = R.id.ll_topic_title;
        public static final int lv_music = R.id.lv_music;
        public static final int recycl_topic = R.id.recycl_topic;
        public static final int rl_shop_card_bg = R.id.rl_shop_card_bg;
        public static final int rl_shop_emoji = R.id.rl_shop_emoji;
        public static final int rl_shop_garage = R.id.rl_shop_garage;
        public static final int rl_shop_headgear = R.id.rl_shop_headgear;
        public static final int rl_shop_month_card = R.id.rl_shop_month_card;
        public static final int rl_shop_vip = R.id.rl_shop_vip;
        public static final int rl_title_bar = R.id.rl_title_bar;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_topic_des = R.id.tv_topic_des;
        public static final int tv_topic_title = R.id.tv_topic_title;
        public static final int tv_user = R.id.tv_user;
        public static final int v_red_dot_month_card = R.id.v_red_dot_month_card;
    }

    /**
     * A styleable array is passed to obtainStyledAttributes, and its values are then read by their
     * position in the array. The numbers in each comment are those positions, since no
     * per-attribute index constants are copied here.
     */
    public static final class Styleable {
        /**
         * Attributes of CircleFrameLayout: 0 border colour, 1 border width, 2 radius.
         */
        public static final int[] CircleFrameLayout = R.styleable.CircleFrameLayout;

        /**
         * Attributes of EXPView: the radius.
         */
        public static final int[] expView = R.styleable.expView;
    }

    /**
     * Holds a single array under its own class name; read it the same way, by the positions given
     * in its comment.
     */
    public static final class Attrs {
        /**
         * Attributes of StrokeTextView: 0 paint stroke, 1 stroke width, 2 stroke colour.
         */
        public static final int[] strokeTextView = R.styleable.strokeTextView;
    }

    public static final class StyleableAttrs {
        /**
         * Attributes of UserCenterIconListView: 0 divider width, 1 right-to-left.
         */
        public static final int[] iconListView = R.styleable.iconListView;
    }
}

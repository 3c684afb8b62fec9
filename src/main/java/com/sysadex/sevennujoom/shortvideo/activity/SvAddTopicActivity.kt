/*
 * Lets the user pick a topic from a list. On create it loads topics through TopicService with an
 * empty keyword and shows them via SvAddTopicAdapter. Submitting non-empty search text queries
 * again with that keyword. The result is scanned on a TaskExecutor thread for an exact name match;
 * if none matches, a new "add" entry is put first, and the list goes to the adapter on the UI
 * thread. Tapping a normal entry stores it in TopicService.selectedTopic and finishes; tapping the
 * add entry shows a SendTopicView, and Back after a search restores the first list.
 */
package com.sysadex.sevennujoom.shortvideo.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.sysadex.sevennujoom.R
import com.sysadex.sevennujoom.android.util.DensityUtil
import com.sysadex.sevennujoom.shortvideo.adapter.SvAddTopicAdapter
import com.sysadex.sevennujoom.shortvideo.base.SvBaseActivity
import com.sysadex.sevennujoom.shortvideo.bean.SvAddTopicBean
import com.sysadex.sevennujoom.shortvideo.bean.SvAddTopicInfo
import com.sysadex.sevennujoom.shortvideo.view.SendTopicView
import com.sysadex.sevennujoom.shortvideo.manager.TopicService
import com.sysadex.sevennujoom.shortvideo.executor.TaskExecutor
import com.sysadex.sevennujoom.shortvideo.executor.TaskPriority
import com.sysadex.sevennujoom.shortvideo.util.ConfirmDialogUtil

class SvAddTopicActivity : SvBaseActivity() {

    /**
     * Set only when a search succeeds and cleared by onBackPressed, which uses it to choose
     * between restoring the first list and finishing.
     */
    var isSearch: Boolean = false//判断话题数据是接口返回还是搜索
    var no: Int = 1          //搜索分页获取话题接口的默认值（从1开始）
    /**
     * Both queries pass no = 1 with this size, asking for one page as large as Int allows.
     */
    var size: Int = Int.MAX_VALUE   //页面显示的最大数值
    var dialog: Dialog? = null
    var adapter: SvAddTopicAdapter? = null
    /**
     * Holds the list from getHotTopicList so onBackPressed can show it again after a search.
     */
    var addTopicBeans: MutableList<SvAddTopicBean> = ArrayList()
    var addTopicBean: SvAddTopicBean? = null  //添加的新话题对象
    /**
     * isAddNewTopic replaces this reference with the service's own list when it is non-empty, so
     * the add entry is inserted into that list.
     */
    var addTopicSearch: MutableList<SvAddTopicBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sv_activity_add_topic)
        initView()
        getHotTopicList()
    }

    fun initView() {
        // 状态栏沉浸
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = DensityUtil.getStatusBarHeight(this)
            val rlTitle = findViewById<RelativeLayout>(R.id.rl_add_topic_title)
            // The cast requires the title's parent to be a LinearLayout; the top margin moves the
            // title below the status bar.
            val layoutParams = rlTitle.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = statusBarHeight
        }
        // 返回
        findViewById<ImageView>(R.id.iv_add_topic_close).setOnClickListener { close() }

        findViewById<EditText>(R.id.et_add_topic)
                .setOnEditorActionListener(object : TextView.OnEditorActionListener  {
                    override fun onEditorAction(v:TextView?, actionId:Int, event:KeyEvent? ):Boolean{
                //输入框内容不为空时搜索话题
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_add_topic).text.trim().toString())){
                    serchTopic(findViewById<EditText>(R.id.et_add_topic).text.toString().trim())
                    return true
                }
                return false

                    }
                })

        adapter = SvAddTopicAdapter(this, object : SvAddTopicAdapter.OnItemClickListener {
            override fun onClick(addTopicBean: SvAddTopicBean?) {
                // Entries with isAdd set come from addNewTopic; clearing the frame before
                // attaching keeps at most one SendTopicView in it.
                if (addTopicBean!!.isAdd){
                    val sendTopicView = SendTopicView(this@SvAddTopicActivity, addTopicBean.topicName)
                    findViewById<FrameLayout>(R.id.fl_send_topic).removeAllViews()
                    sendTopicView.attachTo(findViewById(R.id.fl_send_topic))
                    findViewById<FrameLayout>(R.id.fl_send_topic).visibility= View.VISIBLE
                }else{
                    // The choice is handed over through TopicService rather than an activity
                    // result.
                    TopicService.selectedTopic = addTopicBean
                    close()
                }

            }

        })
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycl_hot_topic).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recycl_hot_topic).adapter = adapter

    }

    fun close() {
        finish()
    }

    /**
     * 查询用户搜索的话题
     */
    fun serchTopic(keyWord: String) {
        if (!TextUtils.isEmpty(keyWord)) {
            // A new loading dialog per search; it is dismissed in onError, or in addNewTopic once
            // the list is shown.
            dialog = ConfirmDialogUtil.createLoadingDialog(this@SvAddTopicActivity, getString(R.string.sv_loading))
            TopicService.getInstance().queryTopics(no, size, keyWord, object : TopicService.TopicCallback {
                override fun onSuccess(info: SvAddTopicInfo?) {
                    isSearch = true
                    //执行新增操作---先判断后台是否有 未确定的相同名称的话题--没有就和接口的数据一起显示
                    addTopicSearch.clear()
                    isAddNewTopic(keyWord, info!!, object : OnIsAddNewListener{
                        override fun isAddNew(isAdd: Boolean) {
                            addNewTopic(keyWord, isAdd)
                        }

                    })

                }

                override fun onError() {
                    dialog?.dismiss()
                }

            })
        }
    }

    /**
     * 判断是否添加新的话题
     */
    private fun isAddNewTopic(keyWord: String, info: SvAddTopicInfo, onIsAddNewListener: OnIsAddNewListener){
        // The check runs on an executor thread and the listener is called on that thread, which is
        // why addNewTopic switches to the UI thread.
        TaskExecutor.getInstance().execute(TaskPriority.HIGH, Runnable {
            var isAdd = true
            val mutableList: MutableList<SvAddTopicBean>? = info.dataInfo?.list
            if (mutableList != null && mutableList.isNotEmpty()) {
                addTopicSearch = mutableList
                for (bean in mutableList) {
                    // Case-sensitive exact match: results "Cat" and "Dog" for keyword "cat" leave
                    // isAdd true, so an add entry is shown.
                    if (TextUtils.equals(bean.topicName, keyWord)){
                        isAdd = false
                    }
                }
                onIsAddNewListener.isAddNew(isAdd)
            }else{
                onIsAddNewListener.isAddNew(isAdd)
            }
        })
    }

    interface OnIsAddNewListener{
        fun isAddNew(isAdd: Boolean)
    }

    /**
     * Must run its list and dialog changes on the UI thread because it is called from the executor
     * thread.
     */
    private fun addNewTopic(keyWord: String, isAdd: Boolean){
        runOnUiThread {
            if (isAdd){
                // 新增
                addTopicBean = SvAddTopicBean()
                addTopicBean!!.isAdd = true
                addTopicBean!!.topicName = keyWord
                addTopicBean!!.topicDes = getString(R.string.sv_add_topic_no)
                addTopicBean!!.clickDes = getString(R.string.sv_add_topic_click)
                // Index 0 puts the add entry above all search results.
                addTopicSearch.add(0, addTopicBean!!)
            }
            // The cast requires the list to be an ArrayList at runtime.
            adapter?.setData(addTopicSearch as ArrayList<SvAddTopicBean>)
            dialog?.dismiss()
        }
    }

    /**
     * 获取热门话题的接口
     *
     */
    fun getHotTopicList() {
        dialog = ConfirmDialogUtil.createLoadingDialog(this@SvAddTopicActivity, getString(R.string.sv_loading))
        TopicService.getInstance().queryTopics(no, size, "", object : TopicService.TopicCallback {
            override fun onSuccess(info: SvAddTopicInfo?) {
                // A response missing dataInfo or list shows an empty list.
                val mutableList: MutableList<SvAddTopicBean>? = info?.dataInfo?.list
                updateTopList(mutableList ?: ArrayList())
                dialog?.dismiss()
            }

            override fun onError() {
                dialog?.dismiss()
            }

        })
    }

    /**
     * 添加话题列表
     * @param addTopicBeanList 话题列表数据
     */
    fun updateTopList(addTopicBeanList: MutableList<SvAddTopicBean>) {
        // Stores the reference itself, so the adapter and this field share one list.
        addTopicBeans = addTopicBeanList
        adapter?.setData(addTopicBeans as ArrayList<SvAddTopicBean>)
    }

    // 返回键监听
    override fun onBackPressed() {
        // During a search, Back restores the first list and clears the box instead of leaving the
        // screen.
        if (isSearch){
            isSearch = false
            adapter?.setData(addTopicBeans as ArrayList<SvAddTopicBean>)
            findViewById<EditText>(R.id.et_add_topic).setText("")
        }else{
            finish()
        }
    }

    companion object {
        /**
         * Starts this activity with no extras.
         */
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, SvAddTopicActivity::class.java))
        }

    }

}

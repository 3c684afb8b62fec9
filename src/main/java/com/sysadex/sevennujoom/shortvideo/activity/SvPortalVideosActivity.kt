/*
 * Runs a music-picking screen that switches between two plug views hosted in one frame container:
 * searchMusic, shown at start, and selectMusic, shown while the search bar is open. Each view is
 * created and attached on its first show and afterwards only hidden or shown again. The isSelect
 * flag records which view is up and decides what the top cancel button does. Picking a track goes
 * through selectMusic, which packs the track into a result intent and closes the screen.
 */
package com.sysadex.sevennujoom.shortvideo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.sysadex.sevennujoom.R
import com.sysadex.sevennujoom.android.helper.ActionLogger
import com.sysadex.sevennujoom.android.helper.CameraLauncher
import com.sysadex.sevennujoom.android.util.KeyboardUtils
import com.sysadex.sevennujoom.shortvideo.base.SvBaseActivity
import com.sysadex.sevennujoom.shortvideo.bean.SvMusicBean
import com.sysadex.sevennujoom.shortvideo.plugview.SvSearchMusicPlugView
import com.sysadex.sevennujoom.shortvideo.plugview.SvSelectMusicPlugView
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils
import android.view.ViewGroup
import android.widget.EditText
import java.io.File

class SvPortalVideosActivity : SvBaseActivity() {

    var searchMusic: SvSearchMusicPlugView? = null
    var selectMusic: SvSelectMusicPlugView? = null

    /**
     * Never changed in this class, so both plug views are always constructed with false.
     */
    var isSearchShow = false
    /**
     * True only between a tap on search_normal_state and the next tap on tv_search_cancel.
     */
    var isSelect = false

    /**
     * These lazy lookups must not be read before setContentView in onCreate, or findViewById would
     * find no views.
     */
    private val ll_portal_title by lazy { findViewById<View>(R.id.ll_portal_title) }
    private val tv_cancel by lazy { findViewById<View>(R.id.tv_cancel) }
    private val tv_search_cancel by lazy { findViewById<View>(R.id.tv_search_cancel) }
    private val search_normal_state by lazy { findViewById<View>(R.id.search_normal_state) }
    private val search_state by lazy { findViewById<View>(R.id.search_state) }
    private val et_search by lazy { findViewById<EditText>(R.id.et_search) }
    private val iv_clear by lazy { findViewById<View>(R.id.iv_clear) }
    private val fl_portal_parent by lazy { findViewById<ViewGroup>(R.id.fl_portal_parent) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sv_activity_portalvideo)
        initView()
    }

    private fun initView() {
        DensityUtils.adjustPadding(ll_portal_title)

        addSearchMusicPlugView()


        tv_cancel.setOnClickListener {
            // While searching, cancel only leaves search mode, so the first tap returns to the
            // default view and a second tap leaves the screen.
            if (isSelect) {
                tv_search_cancel.callOnClick()
            } else {
                ActionLogger.logPortalBack()
                finish()
                //返回拍摄页面
                CameraLauncher.launchCamera()
            }
        }

        search_normal_state.setOnClickListener {
            search_normal_state.visibility = View.GONE
            search_state.visibility = View.VISIBLE
            searchMusic?.setVisibility(View.GONE)
            // Creates selectMusic on the first search and only makes it visible on later ones.
            addSelectMusicPlugView()
            et_search.requestFocus()
            KeyboardUtils.showKeyboard(this, et_search)

            isSelect = true
            ActionLogger.logSearchOpen()
        }

        tv_search_cancel.setOnClickListener {
            // Calls hide on selectMusic only if that view was ever created.
            stopMusic()

            search_state.visibility = View.GONE
            search_normal_state.visibility = View.VISIBLE
            et_search.setText("")

            selectMusic?.setVisibility(View.GONE)
            addSearchMusicPlugView()
            KeyboardUtils.hideKeyboard(et_search)

            isSelect = false

            selectMusic?.reset()
        }

        // The search runs on any editor action, not only the search key; the returned Boolean only
        // reports whether the event counts as handled.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            selectMusic?.search(et_search.text.toString())
            KeyboardUtils.hideKeyboard(et_search)
            actionId == EditorInfo.IME_ACTION_SEARCH
        }

        iv_clear.setOnClickListener {
            et_search.setText("")
            selectMusic?.reset()
        }

        et_search.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable) {
                        val content = s.toString()
                        // Text that is only whitespace counts as empty, so typing "  " keeps the
                        // clear button hidden.
                        if (content.trim().isNotEmpty()) {
                            iv_clear.visibility = View.VISIBLE
                        } else {
                            iv_clear.visibility = View.GONE
                        }


                    }
                }
        )


    }


    /**
     * Unlike tv_cancel, back closes the screen without launching the camera and without first
     * leaving search mode.
     */
    override fun onBackPressed() {
        searchMusic?.musicAdapter?.stop()

        finish()
    }

    /**
     * The path extra is null when curFile is null, and all extras are returned with
     * RESULT_CANCELED as the result code.
     */
    fun selectMusic(bean: SvMusicBean, curFile: File?) {
        val intent = Intent()
        intent.putExtra("intent_select_music_id", bean.id.toString())
        intent.putExtra("intent_select_music_name", bean.name.toString())
        intent.putExtra("intent_select_music_path", curFile?.absoluteFile?.toString())
        intent.putExtra("intent_select_music_pic", bean.imgUrl)
        intent.putExtra("intent_select_music_singer", bean.author)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }


    override fun onPause() {
        super.onPause()
        // Only the default view's adapter is stopped here; selectMusic playback is not touched on
        // pause.
        searchMusic?.musicAdapter?.stop()
    }

    /**
     * The view is attached once and then only toggled, so it keeps its state between switches.
     */
    private fun addSearchMusicPlugView() {
        if (searchMusic == null) {
            searchMusic = SvSearchMusicPlugView(this, isSearchShow)
            searchMusic?.attachTo(fl_portal_parent)
        } else {
            searchMusic?.setVisibility(View.VISIBLE)
        }
    }

    private fun addSelectMusicPlugView() {
        if (selectMusic == null) {
            selectMusic = SvSelectMusicPlugView(this, isSearchShow)
            selectMusic?.attachTo(fl_portal_parent)
        } else {
            selectMusic?.setVisibility(View.VISIBLE)
        }
    }

    fun stopMusic(){
        if (selectMusic == null) {
            return
        }
        selectMusic?.hide()
    }
}

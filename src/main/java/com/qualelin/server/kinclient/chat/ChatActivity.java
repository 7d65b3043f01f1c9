/*
 * Shows a one-to-one chat with the user passed in the intent. It loads history page by page,
 * appends incoming messages from that user, and lets the local user send text, emoji, photos,
 * voice recordings and recorded videos. Text goes straight to ChatHelper. Media messages are first
 * shown with status 1, queued in mUploadAdapter under an index kept in mSendPics, and sent from
 * onUploadFinished once their upload or uploads succeed. Four flags track which input panel is
 * open, and each toggle closes the others. Leaving through the back arrow or back key first
 * reloads page 1 with isClear set, and the activity finishes only when that request returns.
 */
package com.qualelin.server.kinclient.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.chat.adapter.ChatMessageRecyclerAdapter;
import com.qualelin.server.kinclient.chat.adapter.EmotionGridViewAdapter;
import com.qualelin.server.kinclient.chat.adapter.EmotionPagerAdapter;
import com.qualelin.server.kinclient.chat.data.ChatMessageInfo;
import com.qualelin.server.kinclient.chat.download.ChatHistoryElement;
import com.qualelin.server.kinclient.chat.helper.ChatHelper;
import com.qualelin.server.kinclient.chat.popup.VoicePopupWindow;
import com.qualelin.server.kinclient.chat.util.AudioRecoderUtils;
import com.qualelin.server.kinclient.chat.util.EmotionUtils;
import com.qualelin.server.kinclient.chat.util.MediaManager;
import com.qualelin.server.kinclient.chat.util.Utils;
import com.qualelin.server.kinclient.chat.util.VideoUtil;
import com.qualelin.server.kinclient.chat.views.EmojiIndicatorView;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.keeper.data.KeeperHouseUserInfo;
import com.qualelin.server.kinclient.personal.download.GetProjectIdElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.DateFormatUtil;
import com.velbelia.tools.utils.InputMethodUtils;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.PermissionUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.ScreenUtil;
import com.velbelia.tools.utils.SoftKeyBoardListener;
import com.velbelia.tools.utils.TakePhotoUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements UploadFinishedListener so that mUploadAdapter, built with this activity as its
 * listener, reports each upload task's result back through onUploadFinished.
 */
public class ChatActivity extends BaseSwipBackActivity implements UploadAdapter.UploadFinishedListener{
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;

    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @BindView(R.id.et_send)
    EditText et_send;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.iv_func)
    ImageView iv_func;

    @BindView(R.id.id_indicator_emoji)
    EmojiIndicatorView indicator_emoji;
    @BindView(R.id.id_emoji)
    View v_emoji;

    @BindView(R.id.id_func)
    View id_func;

    @BindView(R.id.iv_voice)
    ImageView iv_voice;

    @BindView(R.id.tv_voice)
    TextView tv_voice;

    @BindView(R.id.viewpager_emoji)
    ViewPager viewpager_emoji;

    /**
     * Pager adapter holding the emoji grid pages built in initEmoji.
     */
    private EmotionPagerAdapter mEmojiAdapter;

    @BindView(R.id.iv_emoji)
    ImageView iv_emoji;

    /**
     * The list inside pullToRefresh, taken from getRefreshableView in initView; every
     * scroll-to-newest call goes through it.
     */
    private RecyclerView recyclerView;
    private ChatHistoryElement mChatHistoryElement;
    private GetProjectIdElement mGetProjectIdElement;
    private ChatMessageRecyclerAdapter mAdapter;
    /**
     * Merged history; each page is reversed before merging, and pull-down pages are inserted at
     * its front, so older pages sit above the current list.
     */
    private List<ChatMessageInfo> mList;
    /**
     * Set by the first pull-down and not cleared afterwards, so every later history response is
     * merged into mList instead of replacing it.
     */
    private boolean isRefresh = false;
    /**
     * History page to request next, starting at 1; it is raised before each pull-down request and
     * lowered again in loadComplete when that page fails or comes back empty.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set only by clearRedDot; while true, any history response or error finishes the activity
     * instead of touching the list.
     */
    private boolean isClear = false;
    private KeeperHouseUserInfo mChatUserInfo;
    /**
     * Read from the intent; when true, onDestroy posts an EventUtil event on the EventBus.
     */
    private boolean isFromContacts;
    /**
     * Written from the getProjectId response; the messages built here take their project id from
     * CacheUtil instead.
     */
    private String mProjectId;

    /**
     * Panel flags: function panel, keyboard, hold-to-talk mode and emoji panel; the toggle methods
     * keep at most one of func, voice and emoji set.
     */
    private boolean showFunc = false;
    private boolean showIme = false;
    private boolean showVoice = false;
    private boolean showEmoji = false;

    /**
     * Created in initView; what 1 scrolls to the newest message and what 2 redraws the list after
     * an upload status change.
     */
    private Handler mHandler;

    /**
     * Registered with ChatHelper in initData and removed in onDestroy, so incoming messages stop
     * reaching this screen after it is destroyed.
     */
    private ChatHelper.onReceiveMessageListener mListener;

    /**
     * Last upload task index handed out; it is pre-incremented before use, so the first task gets
     * 1, and a video uses two consecutive indexes.
     */
    private int mSendPicIndex = 0;
    /**
     * Maps upload task index to the message that task belongs to; a video's info appears under
     * both its file and thumbnail indexes, and each key is removed when its own upload reports.
     */
    private SparseArray<ChatMessageInfo> mSendPics;

    private TakePhotoUtil mTakePhotoUtil;
    private UploadAdapter mUploadAdapter;
    private SoftKeyBoardListener mSoftKeyBoardListener;
    private AudioRecoderUtils mAudioRecoderUtils;
    private VoicePopupWindow mVoicePopup;

    /**
     * 59-second countdown for the current recording, created in startTimer and cancelled in
     * stopTimer.
     */
    private CountDownTimer mRecordTimer;
    /**
     * True once 10 or fewer seconds remain, passed to the popup so it keeps showing the remaining
     * time while the finger moves.
     */
    private boolean tenCountDown;
    /**
     * True from the start of recording until the finger is released; onFinish stops the recording
     * itself only while this is still true.
     */
    private boolean isTimeout;

    /**
     * Animated and still voice drawables for the message currently playing, chosen by its date
     * type; res restores the icon when playback stops.
     */
    private int animationRes = 0;
    private int res = 0;
    private AnimationDrawable animationDrawable = null;
    /**
     * Icon of the voice message now playing, or null when nothing plays; the voice listener, the
     * completion callback and onPause all reset it.
     */
    private ImageView animView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        // Both extras are optional: a missing user info leaves the title unset and makes send()
        // return early, and a missing flag defaults to false.
        mChatUserInfo = (KeeperHouseUserInfo) getIntent().getSerializableExtra("key_house_user_info");
        isFromContacts = getIntent().getBooleanExtra("key_is_from_contacts", false);
        // initView must run first because it creates mAdapter and mHandler, which the receive
        // listener and the history callbacks use. initData creates the request elements that
        // getProjectId and getMessageList send.
        initActionBar();
        initView();
        initData();
        getProjectId();
        getMessageList();
    }

    /**
     * The back arrow does not finish directly; clearRedDot reloads page 1, and finish() runs in
     * that request's callback.
     */
    @OnClick({R.id.fl_back})
    public void back() {
        clearRedDot();
    }

    /**
     * Builds a text message with msgType 1 from the trimmed input. It returns early on a repeat
     * click, on empty or whitespace-only text, or when there is no chat user. The message is sent
     * and appended locally at once, without waiting for any server reply.
     */
    @OnClick(R.id.tv_send)
    public void send(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        String content = et_send.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            return;
        }
        if(mChatUserInfo == null){
            return;
        }

        ChatMessageInfo info = new ChatMessageInfo();
        info.setFromUserId(CacheUtil.getLoginInfo().getUserId());
        info.setHouseId(mChatUserInfo.getHouseId());
        info.setMessage(content);
        info.setMsgType(1);
        info.setProjectId(CacheUtil.getProjectId());
        info.setToUserId(mChatUserInfo.getUserId());
        info.setUserType("2");
        info.setType("single");
        info.setOs("1");
        info.setEdition("2.0");

        ChatHelper.getInstance().sendMessage(info);
        mAdapter.addEndMessage(info);
        recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        // Clearing the text fires afterTextChanged, which hides the send button and shows the
        // function icon again.
        et_send.setText("");
    }

    /**
     * Toggles the function panel. Closing it refocuses the input and shows the keyboard. Opening
     * it leaves voice mode, closes the emoji panel and hides the keyboard.
     */
    @OnClick(R.id.iv_func)
    public void func(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }

        if(showFunc) {
            showFunc = false;
            VisibleUtil.gone(id_func);
            et_send.requestFocus();
            InputMethodUtils.show(this, et_send);
        }else {
            showFunc = true;
            VisibleUtil.visible(id_func);
            if(showVoice){
                showVoice = false;
                iv_voice.setImageResource(R.drawable.pic_voice);
                VisibleUtil.gone(tv_voice);
                VisibleUtil.visible(et_send);
            }
            if(showEmoji){
                showEmoji = false;
                iv_emoji.setImageResource(R.drawable.pic_emoji);
                VisibleUtil.gone(v_emoji);
            }

            et_send.clearFocus();
            InputMethodUtils.hide(this, et_send);
            // The scroll runs 100 ms later so it happens after the panel and keyboard change the
            // layout height.
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /**
     * Toggles hold-to-talk mode. While active, tv_voice replaces the text field and the icon shows
     * a keyboard; leaving it restores the field and opens the keyboard. No scroll is posted here.
     */
    @OnClick(R.id.iv_voice)
    public void voice(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }

        if(showVoice) {
            showVoice = false;
            iv_voice.setImageResource(R.drawable.pic_voice);
            VisibleUtil.gone(tv_voice);
            VisibleUtil.visible(et_send);
            et_send.requestFocus();
            InputMethodUtils.show(this, et_send);
        }else {
            showVoice = true;
            iv_voice.setImageResource(R.drawable.pic_keyboard);
            VisibleUtil.visible(tv_voice);
            VisibleUtil.gone(et_send);

            if(showEmoji){
                showEmoji = false;
                iv_emoji.setImageResource(R.drawable.pic_emoji);
                VisibleUtil.gone(v_emoji);
            }
            if(showFunc) {
                showFunc = false;
                VisibleUtil.gone(id_func);
            }

            et_send.clearFocus();
            InputMethodUtils.hide(this, et_send);
        }
    }

    /**
     * Toggles the emoji panel. Unlike func(), opening it keeps et_send focused while hiding the
     * keyboard, and it also leaves voice mode and closes the function panel.
     */
    @OnClick(R.id.iv_emoji)
    public void emoji(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }

        if(showEmoji) {
            showEmoji = false;
            iv_emoji.setImageResource(R.drawable.pic_emoji);
            VisibleUtil.gone(v_emoji);
            et_send.requestFocus();
            InputMethodUtils.show(this, et_send);
        }else {
            showEmoji = true;
            iv_emoji.setImageResource(R.drawable.pic_keyboard);
            VisibleUtil.visible(v_emoji);
            if(showVoice){
                showVoice = false;
                iv_voice.setImageResource(R.drawable.pic_voice);
                VisibleUtil.gone(tv_voice);
                VisibleUtil.visible(et_send);
            }
            if(showFunc) {
                showFunc = false;
                VisibleUtil.gone(id_func);
            }
            et_send.requestFocus();
            InputMethodUtils.hide(this, et_send);
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /**
     * Request code 128 is matched in onActivityResult to read the recorded video path and length.
     */
    @OnClick(R.id.iv_video)
    public void video(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }

        Intent intent = new Intent(this, VideoRecorderActivity.class);
        startActivityForResult(intent, 128);
    }

    /**
     * The chosen image comes back through onActivityResult, where mTakePhotoUtil.activityResult
     * decides whether to send it.
     */
    @OnClick(R.id.rl_picture)
    public void selectImage(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        mTakePhotoUtil.selectPhoto(false);
    }

    /**
     * As with selectImage, the captured photo is handled in onActivityResult.
     */
    @OnClick(R.id.rl_camera)
    public void takePhoto(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        mTakePhotoUtil.takePhoto(false);
    }

    private void initActionBar(){
        if(mChatUserInfo != null){
            tvActionTitle.setText(mChatUserInfo.getUserName());
        }
    }

    /**
     * Sets up the list, its click and playback listeners, input watchers, the keyboard listener,
     * the handler, the hold-to-talk recorder and the emoji pages. mHandler, mVoicePopup and
     * mAudioRecoderUtils are assigned after the listeners that use them, which is fine because
     * those listeners only run on later events.
     */
    private void initView(){
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatMessageRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // A finger lifted anywhere on the list closes the panels and keyboard. Returning false
        // leaves scrolling and item clicks to the list.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_UP:
                        if((ResubmitUtil.isRepeatClick())){
                            return false;
                        }
                        hideImeAndFunc();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((ResubmitUtil.isRepeatClick())){
                    return;
                }
                hideImeAndFunc();
            }
        });

        // Plays a voice message whose view tag holds its ChatMessageInfo. The local file path is
        // used first; otherwise the message field is used, which holds the uploaded result for
        // sent or loaded messages. Nothing happens when both are empty.
        mAdapter.setVoiceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((ResubmitUtil.isRepeatClick())){
                    return;
                }
                ChatMessageInfo info = (ChatMessageInfo) v.getTag();
                if(info != null) {
                    String path = info.getFilePath();
                    if(TextUtils.isEmpty(path)){
                        path = info.getMessage();
                    }
                    if(!TextUtils.isEmpty(path)){
                        LogUtil.e("RECORD", "play: " + path + ", " + info.getVoiceTime());
                        // Tapping the icon that is already playing stops playback and restores its
                        // still image. Tapping another message first resets the previous icon,
                        // then starts the new one.
                        if(animView != null){
                            if(animView == (ImageView) v){
                                LogUtil.e("RECORD", "stop current...");
                                MediaManager.stop();
                                animView.setImageResource(res);
                                animView = null;
                                return;
                            }else{
                                animView.setImageResource(res);
                                animView = null;
                            }
                        }
                        animView = (ImageView) v;
                        if(animView != null){
                            // Date type 0 uses the left-side drawables; any other value uses the
                            // right-side ones.
                            if(info.getDateType() == 0){
                                animationRes = R.drawable.anim_voice_left;
                                res = R.drawable.pic_voice_left3;
                            }else{
                                animationRes = R.drawable.anim_voice_right;
                                res = R.drawable.pic_voice_right3;
                            }
                            animView.setImageResource(animationRes);
                            // The cast relies on the anim_voice drawables being animation lists.
                            animationDrawable = (AnimationDrawable) animView.getDrawable();
                            animationDrawable.start();
                            // When playback completes, the still image is restored and animView is
                            // cleared, so the next tap starts fresh.
                            MediaManager.playSound(path, new MediaPlayer.OnCompletionListener()
                            {
                                @Override
                                public void onCompletion(MediaPlayer mp)
                                {
                                    if(animView != null){
                                        animView.setImageResource(res);
                                        animView = null;
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

        // Opens VideoPlayActivity with the local path, or the message field when no local path
        // exists; taps without either are ignored.
        mAdapter.setVideoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((ResubmitUtil.isRepeatClick())){
                    return;
                }
                ChatMessageInfo info = (ChatMessageInfo) v.getTag();
                if(info != null) {
                    String path = info.getFilePath();
                    if(TextUtils.isEmpty(path)){
                        path = info.getMessage();
                    }
                    if(!TextUtils.isEmpty(path)){
                        LogUtil.e("VIDEO", "play: " + path + ", " + info.getVoiceTime());
                        Intent intent = new Intent(ChatActivity.this, VideoPlayActivity.class);
                        intent.putExtra("key_video_source", path);
                        startActivity(intent);
                    }
                }
            }
        });

        // Pull-down loads the next older page into the front of the list; pull-up does nothing.
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex++;
                getMessageList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });

        // Shows the send button only when the trimmed text is non-empty; whitespace alone keeps
        // the function icon visible.
        et_send.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if(TextUtils.isEmpty(content)){
                    VisibleUtil.gone(tv_send);
                    VisibleUtil.visible(iv_func);
                }else{
                    VisibleUtil.visible(tv_send);
                    VisibleUtil.gone(iv_func);
                }
            }
        });

        // When the keyboard appears, the emoji and function panels close so only one input area
        // takes space. Both show and hide schedule a scroll to the newest message after 100 ms.
        mSoftKeyBoardListener = new SoftKeyBoardListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                LogUtil.e("CHAT", "keyBoardShow..." + height);
                showIme = true;
                if(showEmoji){
                    showEmoji = false;
                    iv_emoji.setImageResource(R.drawable.pic_emoji);
                    VisibleUtil.gone(v_emoji);
                }

                if(showFunc){
                    showFunc = false;
                    VisibleUtil.gone(id_func);
                }

                mHandler.sendEmptyMessageDelayed(1, 100);
            }

            @Override
            public void keyBoardHide(int height) {
                LogUtil.e("CHAT", "keyBoardHide..." + height);
                showIme = false;
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });

        // Initial state matches an empty input: send button hidden, function icon shown.
        et_send.setText("");
        tv_send.setEnabled(true);
        VisibleUtil.gone(tv_send);
        VisibleUtil.visible(iv_func);
        mAdapter.setChatUserInfo(mChatUserInfo);

        // Created with the default constructor during onCreate, so messages are handled on the
        // main thread, which is needed because both cases touch views.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                    case 1:
                        // scroll to the newest message
                        if(mAdapter.getItemCount() > 0){
                            recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                        }
                        break;
                    case 2:
                        // refresh upload status
                        mAdapter.notifyChanged();
                        break;
                    default:
                        break;
                }
            }
        };

        mTakePhotoUtil = new TakePhotoUtil(this);
        mUploadAdapter = new UploadAdapter(this, this);

        // tv_voice's tag holds the gesture state: "0" idle, "1" recording normally, "2" recording
        // marked for cancel. Returning true for every event keeps MOVE and UP coming to this view.
        tv_voice.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                //获取x坐标
                int x = (int) event.getX();
                //获取y坐标
                int y = (int) event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        tv_voice.setTag("0");
                        // Without the needed permissions the tag stays "0", so the matching UP
                        // only resets the button and no recording is started or stopped.
                        if(checkRecordPermission()) {
                            tv_voice.setText("松开结束");
                            tv_voice.setSelected(true);
                            tv_voice.setTag("1");
                            mVoicePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                            mVoicePopup.setInfo(0);
                            mAudioRecoderUtils.startRecord(ChatActivity.this);
                            startTimer();
                        }
                        break;
                    // No break on purpose: a cancelled gesture marks the recording for discard,
                    // then runs the UP handling below to close the popup and cancel it.
                    case MotionEvent.ACTION_CANCEL:
                        if (tv_voice.getTag().equals("1")) {
                            tv_voice.setTag("2");
                        }
                    case MotionEvent.ACTION_UP:
                        mVoicePopup.dismiss();
                        // Cleared before stopTimer so a countdown that ends at the same moment
                        // does not stop the recorder a second time.
                        isTimeout = false;
                        stopTimer();
                        if (tv_voice.getTag().equals("2")) { //当前布局变色，表示放弃录音
                            mAudioRecoderUtils.cancelRecord();
                        } else if (tv_voice.getTag().equals("1")) {//当前布局未变色，表示完成录音
                            mAudioRecoderUtils.stopRecord();
                        }
                        tv_voice.setText("按住说话");
                        tv_voice.setSelected(false);
                        tv_voice.setTag("0"); //取消选中状态
                        break;
                    // x and y are relative to tv_voice; sliding outside the area checked by
                    // wantToCancle switches between cancel and normal hints as the finger moves.
                    case MotionEvent.ACTION_MOVE:
                        if (wantToCancle(x, y)) { //取消手势
                            tv_voice.setTag("2"); //标记为取消状态
                            mVoicePopup.setInfo(1, tenCountDown);
                        } else {
                            tv_voice.setTag("1"); //标记为正常状态
                            mVoicePopup.setInfo(0, tenCountDown);
                        }
                        break;
                }
                return true;
            }
        });

        mVoicePopup = new VoicePopupWindow(this);

        // Recordings are written under ConfigUtil.FILE_RECORD; the listener drives the popup level
        // while recording and sends the file when recording stops.
        mAudioRecoderUtils = new AudioRecoderUtils(ConfigUtil.FILE_RECORD);
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                LogUtil.e("RECORD", "dB: " + db + ", " + time);
                // Maps the reading to levels 1 to 6 in 15 dB bands above 25. For example, 48 dB
                // falls in the band above 40 and up to 55, giving level 3, and 90 dB gives level
                // 6.
                if(db <= 25){
                    mVoicePopup.setDbLevel(1);
                }else if(db > 25 && db <= 40){
                    mVoicePopup.setDbLevel(2);
                }else if(db > 40 && db <= 55){
                    mVoicePopup.setDbLevel(3);
                }else if(db > 55 && db <= 70){
                    mVoicePopup.setDbLevel(4);
                }else if(db > 70 && db <= 85){
                    mVoicePopup.setDbLevel(5);
                }else if(db > 85){
                    mVoicePopup.setDbLevel(6);
                }
            }

            public void onStop(long time, String path) {//录制结束，获取录制文件的路径
                LogUtil.e("RECORD", path + ", " + time);
                // Recordings shorter than one second show a toast and are not sent; for example,
                // 2300 ms goes on to sendVoice.
                if(time < 1000){
                    ToastUtil.showToast(ChatActivity.this, "录音时间太短");
                }else {
                    sendVoice(path, time);
                }
            }

            public void onError() {

            }
        });

        initEmoji();
    }

    /**
     * Creates the two request elements and registers a listener that appends a received message
     * only when its sender matches the chat partner's userId. Messages from anyone else, or
     * arriving with no chat user, are ignored.
     */
    private void initData(){
        mChatHistoryElement = new ChatHistoryElement();
        mGetProjectIdElement = new GetProjectIdElement();
        mListener = new ChatHelper.onReceiveMessageListener() {
            @Override
            public void onReceiveMessage(ChatMessageInfo info) {
                LogUtil.e("CHAT", "onReceiveMessage...");
                if(mChatUserInfo != null && info != null
                        && mChatUserInfo.getUserId() != null
                        && mChatUserInfo.getUserId().equals(info.getFromUserId())){
                    mAdapter.addEndMessage(info);
                    recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        };

        ChatHelper.getInstance().addReceiveListener(mListener);
    }

    /**
     * Closes the emoji and function panels and hides the keyboard; hold-to-talk mode is left as it
     * is.
     */
    private void hideImeAndFunc(){
        if(showEmoji){
            showEmoji = false;
            iv_emoji.setImageResource(R.drawable.pic_emoji);
            VisibleUtil.gone(v_emoji);
        }
        if(showFunc) {
            showFunc = false;
            VisibleUtil.gone(id_func);
        }
        et_send.clearFocus();
        InputMethodUtils.hide(this, et_send);
    }

    /**
     * Treats the finger as cancelling when it leaves the button's width, or goes more than 50 px
     * above or below it. For example, with height 120, y = -60 cancels while y = 160 does not,
     * since the lower limit is 170.
     */
    private boolean wantToCancle(int x, int y) {
        if (x < 0 || x > tv_voice.getWidth()) { //超过按钮的宽度
            return true;
        }
        //超过按钮的高度
        if (y < -50 || y > tv_voice.getHeight() + 50) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when all three permissions are held. Otherwise it requests them with code
     * 1010 and returns false, so this press records nothing and the user must press again once
     * they are granted.
     */
    private boolean checkRecordPermission(){
        String[] permissions = new String[]{"android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if(!PermissionUtil.hasPermissions(this, permissions)){
            PermissionUtil.requestPermissions(this, "需要手机录音权限",
                    1010, permissions, null);
            return false;
        }
        return true;
    }

    /**
     * Counts down 59 seconds in 1-second ticks. A tick with l = 9400 gives s = 9, which is at most
     * 10, so the popup shows the seconds left.
     */
    private void startTimer(){
        mRecordTimer = new CountDownTimer(59000, 1000) {
            @Override
            public void onTick(long l) {
                int s = (int) (l/1000);
                LogUtil.e("RECORD", "count down: " + s);
                if(s <= 10){
                    tenCountDown = true;
                    mVoicePopup.setInfo("还可以说" + s + "秒");
                }
            }

            @Override
            public void onFinish() {
                LogUtil.e("RECORD", "count down finish!");
                if(isTimeout) {
                    mVoicePopup.dismiss();
                    tv_voice.setText("按住说话");
                    tv_voice.setSelected(false);
                    tv_voice.setTag("0"); //取消选中状态

                    mAudioRecoderUtils.stopRecord();
                }
                tenCountDown = false;
            }
        };

        mRecordTimer.start();
        // Both flags are set after start(), so a new recording begins with no remaining-time hint
        // and counts as held.
        tenCountDown = false;
        isTimeout = true;
    }

    /**
     * Cancelling prevents onFinish from running after the finger has already been lifted.
     */
    private void stopTimer(){
        if(mRecordTimer != null){
            mRecordTimer.cancel();
            mRecordTimer = null;
        }
        tenCountDown = false;
    }

    /**
     * Errors are ignored, and mProjectId then stays at its previous value.
     */
    private void getProjectId(){
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetProjectIdElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProjectId = mGetProjectIdElement.parseResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    /**
     * Requests the page set in pageIndex for the chat partner, sending an empty userId when there
     * is none. With isClear set, it shows a loading dialog and both callbacks finish the activity
     * without parsing.
     */
    private void getMessageList(){
        if(isClear){
            showLoadingDialog();
        }
        String userId = mChatUserInfo == null ? "" : mChatUserInfo.getUserId();
        mChatHistoryElement.setParams(userId, pageIndex, pageSize);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mChatHistoryElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(isClear){
                    finish();
                    return;
                }
                List<ChatMessageInfo> list = mChatHistoryElement.parseResponse(response);
                if(list != null && list.size() > 0){
                    // Each page's order is reversed before merging; a refresh page is then
                    // inserted at the start of mList, and any other load replaces mList.
                    Collections.reverse(list);
                }
                if(isRefresh){
                    if(mList == null){
                        mList = list;
                    }else if(list != null){
                        mList.addAll(0, list);
                    }
                }else{
                    mList = list;
                }
                // The page size is passed on so loadComplete can undo pageIndex for an empty
                // refresh page.
                loadComplete(true, list != null ? list.size() : 0,"");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(isClear){
                    finish();
                    return;
                }
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, ChatActivity.this));
            }
        }));
    }

    /**
     * Ends the pull animation and rebinds the list. For example, if a pull-down for page 3 fails
     * or returns nothing, pageIndex drops back to 2, so the next pull asks for page 3 again. Only
     * loads other than refreshes scroll to the newest message; a refresh keeps the current
     * position.
     */
    private void loadComplete(boolean success, int size, String msg){
        pullToRefresh.onRefreshComplete();
        if(success){
            if(isRefresh && size == 0){
                pageIndex--;
            }
            mAdapter.setList(mList);
            if(!isRefresh){
                if(mAdapter.getItemCount() > 0){
                    recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        }else{
            if(isRefresh){
                pageIndex--;
            }
        }
    }

    /**
     * Hides the keyboard, switches on isClear and reloads page 1; the activity closes from that
     * request's success or error callback.
     */
    private void clearRedDot(){
        InputMethodUtils.hide(this, et_send);
        isClear = true;
        pageIndex = 1;
        getMessageList();
    }

    /**
     * Adds a photo message with msgType 2 and status 1 while it uploads, then queues the bitmap.
     * The message text stays empty until onUploadFinished fills it with the upload result. A null
     * bitmap is ignored.
     */
    private void sendPic(Bitmap bitmap){
        if(bitmap != null){
            ChatMessageInfo info = new ChatMessageInfo();
            info.setCreateTime(DateFormatUtil.formatTime(System.currentTimeMillis(), null));
            info.setFromUserId(CacheUtil.getLoginInfo().getUserId());
            info.setHouseId(mChatUserInfo.getHouseId());
            info.setMessage("");
            info.setMsgType(2);
            info.setProjectId(CacheUtil.getProjectId());
            info.setToUserId(mChatUserInfo.getUserId());
            info.setUserType("2");
            info.setType("single");
            info.setOs("1");
            info.setEdition("2.0");
            // The id is the index the task is about to get: if mSendPicIndex is 4, the id is "5"
            // and the task below also uses 5.
            info.setId(mSendPicIndex+1+"");
            info.setBitmap(bitmap);
            info.setStatus(1);

            mAdapter.addEndMessage(info);
            recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

            if(mSendPics == null){
                mSendPics = new SparseArray<>();
            }
            mSendPics.append(++mSendPicIndex, info);
            mUploadAdapter.addUploadTask(mSendPicIndex, bitmap);
        }
    }

    /**
     * Adds a voice message with msgType 3 for a recorded file and queues the file upload under the
     * next index; an empty path is ignored.
     */
    private void sendVoice(String path, long time){
        if(!TextUtils.isEmpty(path)){
            ChatMessageInfo info = new ChatMessageInfo();
            info.setCreateTime(DateFormatUtil.formatTime(System.currentTimeMillis(), null));
            info.setFromUserId(CacheUtil.getLoginInfo().getUserId());
            info.setHouseId(mChatUserInfo.getHouseId());
            info.setMessage("");
            info.setMsgType(3);
            info.setProjectId(CacheUtil.getProjectId());
            info.setToUserId(mChatUserInfo.getUserId());
            info.setUserType("2");
            info.setType("single");
            info.setOs("1");
            info.setEdition("2.0");
            info.setId(mSendPicIndex+1+"");
            info.setFilePath(path);
            // Rounds milliseconds up to whole seconds: 2300 ms gives (2300 + 999) / 1000 = 3, and
            // 3000 ms stays 3.
            info.setVoiceTime((int)((time+1000-1)/1000));
            info.setStatus(1);

            mAdapter.addEndMessage(info);
            recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

            if(mSendPics == null){
                mSendPics = new SparseArray<>();
            }
            mSendPics.append(++mSendPicIndex, info);
            mUploadAdapter.addUploadTask(mSendPicIndex, path);
        }
    }

    /**
     * Adds a video message with msgType 4 and a 320 by 640 thumbnail, then queues two uploads, the
     * file and the thumbnail, that both map to the same info.
     */
    private void sendVedio(String path, int time){
        if(!TextUtils.isEmpty(path)){
            Bitmap bitmap = VideoUtil.createVideoThumbnail(path, 320, 640);
            LogUtil.e("VIDEO", "thumb: " + path + ", " + bitmap);
            ChatMessageInfo info = new ChatMessageInfo();
            info.setCreateTime(DateFormatUtil.formatTime(System.currentTimeMillis(), null));
            info.setFromUserId(CacheUtil.getLoginInfo().getUserId());
            info.setHouseId(mChatUserInfo.getHouseId());
            info.setMessage("");
            info.setMsgType(4);
            info.setProjectId(CacheUtil.getProjectId());
            info.setToUserId(mChatUserInfo.getUserId());
            info.setUserType("2");
            info.setType("single");
            info.setOs("1");
            info.setEdition("2.0");
            // With mSendPicIndex at 5, the id is "6", the file uploads as task 6, the thumbnail as
            // task 7 with thumbIndex 7, and the counter ends at 7.
            info.setId(mSendPicIndex+1+"");
            info.setFilePath(path);
            info.setVoiceTime(time);
            info.setStatus(1);
            info.setBitmap(bitmap);
            info.setThumbStatus(1);

            mAdapter.addEndMessage(info);
            recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

            if(mSendPics == null){
                mSendPics = new SparseArray<>();
            }
            mSendPics.append(++mSendPicIndex, info);
            mUploadAdapter.addUploadTask(mSendPicIndex, path);
            // the thumbnail is uploaded as a separate task
            mSendPicIndex++;
            info.setThumbIndex(mSendPicIndex);
            mSendPics.append(mSendPicIndex, info);
            mUploadAdapter.addUploadTask(mSendPicIndex, bitmap);
        }
    }

    /**
     * The default back handling is replaced so the back key goes through the same
     * reload-then-finish path as the back arrow.
     */
    @Override
    public void onBackPressed() {
        clearRedDot();
    }

    /**
     * Photo results are recognised by mTakePhotoUtil. Video results need request code 128 and
     * RESULT_OK and carry the path and length; the length defaults to 0 when absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mTakePhotoUtil.activityResult(requestCode, resultCode, data)){
            sendPic(mTakePhotoUtil.getBitmap(data));
        }
        if(requestCode == 128 && resultCode == RESULT_OK){
            if(data != null){
                String videoPath = data.getStringExtra("video_path");
                int videoTime = data.getIntExtra("video_time", 0);
                LogUtil.e("VIDEO", videoPath + ", " + videoTime);
                sendVedio(videoPath, videoTime);
            }
        }
    }

    /**
     * Only the record-permission request with code 1010 is passed to PermissionUtil.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1010) {
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, null);
        }
    }

    /**
     * Stops any voice playback and resets its icon, then closes the panels and keyboard, so
     * nothing keeps playing or stays open while the screen is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(animView != null){
            LogUtil.e("RECORD", "stop...");
            MediaManager.stop();
            animView.setImageResource(res);
            animView = null;
        }
        hideImeAndFunc();
    }

    /**
     * Unregisters the receive listener, cancels pending requests tagged with the two elements, and
     * releases the photo helper, uploads, media player and keyboard listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isFromContacts) {
            EventBus.getDefault().post(new EventUtil(6));
        }
        ChatHelper.getInstance().removeReceiveListener(mListener);
        VolleyUtil.getInstance().cancelPendingRequests(mChatHistoryElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetProjectIdElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
        MediaManager.release();
        if(mSoftKeyBoardListener != null){
            mSoftKeyBoardListener.destroy();
        }
    }

    /**
     * An upload status of 0 means success, and the message then gets status 2; otherwise it gets
     * 3. A video message goes out only when the second of its two uploads finishes. The thumbnail
     * result sends if the file status is already 2, and the file result sends if thumbStatus
     * is already 2. Other types are sent as soon as their single upload succeeds.
     */
    @Override
    public void onUploadFinished(int index, int status, String result) {
        LogUtil.i("StewardFragment", "onUploadFinished:" + index + "," + status + "," + result);
        if(mSendPics != null) {
            // An index with no entry, because it has already been reported or was never added,
            // gives null and is ignored.
            ChatMessageInfo info = mSendPics.get(index);
            if(info != null){
                if(info.getMsgType() == 4){
                    if(index == info.getThumbIndex()){
                        if (status == 0) {
                            String img = result;
                            // Thumbnail results get the second upload parameters appended, while
                            // file results below use the first.
                            if(!TextUtils.isEmpty(info.getUploadParams2())){
                                img = img + info.getUploadParams2();
                            }
                            info.setSmallImg(img);
                            info.setThumbStatus(2);
                            mHandler.sendEmptyMessage(2);
                            if(info.getStatus() == 2){
                                ChatHelper.getInstance().sendMessage(ChatMessageInfo.clone(info));
                            }
                        } else {
                            info.setThumbStatus(3);
                            mHandler.sendEmptyMessage(2);
                        }
                    }else{
                        if (status == 0) {
                            String img = result;
                            if(!TextUtils.isEmpty(info.getUploadParams())){
                                img = img + info.getUploadParams();
                            }
                            info.setMessage(img);
                            info.setStatus(2);
                            mHandler.sendEmptyMessage(2);
                            if(info.getThumbStatus() == 2){
                                ChatHelper.getInstance().sendMessage(ChatMessageInfo.clone(info));
                            }
                        } else {
                            info.setStatus(3);
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                }else {
                    if (status == 0) {
                        String img = result;
                        if(!TextUtils.isEmpty(info.getUploadParams())){
                            img = img + info.getUploadParams();
                        }
                        info.setMessage(img);
                        info.setStatus(2);
                        mHandler.sendEmptyMessage(2);

                        ChatHelper.getInstance().sendMessage(ChatMessageInfo.clone(info));
                    } else {
                        info.setStatus(3);
                        mHandler.sendEmptyMessage(2);
                    }
                }
                // Only this task's key is dropped; for a video, the other key remains until its
                // own upload reports.
                mSendPics.remove(index);
            }
        }
    }

    @Override
    public void onUploadCompleted(){

    }

    /**
     * Splits the emoji keys into pages of 23, and a final shorter page holds the rest. With the
     * delete key a page has 24 cells: three rows of 8. For example, screenW 1080 and padding 36
     * give cellWidth (1080 - 324) / 8 = 94 and height 72 * 3 + 94 * 3 = 498.
     */
    public void initEmoji(){
        int screenW = ScreenUtil.getScreenWidth(this);
        int pagerSize = 23;
        int padding = Utils.dp2px(this, 12);
        int spacingH = padding;
        int spacingV = padding * 2;
        int cellWidth = (screenW - spacingH * 9) / 8;
        int height = spacingV * 3 + cellWidth * 3;
        List<GridView> viewPagers = new ArrayList<GridView>();
        List<String> list = new ArrayList<String>();
        // Pages follow the key order of EMOTION_STATIC_MAP, with a new page started each time 23
        // keys have been collected.
        for(String str : EmotionUtils.EMOTION_STATIC_MAP.keySet()){
            list.add(str);
            if(list.size() == pagerSize){
                GridView gv = createEmotionGridView(list, screenW, spacingH, cellWidth, height);
                viewPagers.add(gv);
                list = new ArrayList<String>();
            }
        }

        // Leftover keys, fewer than 23, form the last page; when the key count is an exact
        // multiple of 23, no extra page is added.
        if(list.size() > 0){
            GridView gv = createEmotionGridView(list, screenW, spacingH, cellWidth, height);
            viewPagers.add(gv);
        }

        // The indicator gets one dot per page, and the pager is sized to the full screen width and
        // the computed grid height.
        indicator_emoji.initIndicator(viewPagers.size());
        mEmojiAdapter = new EmotionPagerAdapter(viewPagers);
        viewpager_emoji.setAdapter(mEmojiAdapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, height);
        viewpager_emoji.setLayoutParams(params);
        viewpager_emoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Remembers the last selected page so the indicator can animate from it to the new
            // one.
            int oldPagerPos = 0;

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pagerPos) {
                indicator_emoji.playByStartPointToNext(oldPagerPos, pagerPos);
                oldPagerPos = pagerPos;
            }
        });
    }

    /**
     * Builds one 8-column emoji page with padding and horizontal spacing of spacingH and vertical
     * spacing of twice that, matching the height initEmoji computed.
     */
    private GridView createEmotionGridView(List<String> list, int screenW, int spacingH, int itemWidth, int gvHeight){
        GridView gv = new GridView(this);
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(8);
        gv.setPadding(spacingH, spacingH, spacingH, spacingH);
        gv.setHorizontalSpacing(spacingH);
        gv.setVerticalSpacing(spacingH * 2);
        gv.setLayoutParams(new ViewGroup.LayoutParams(screenW, gvHeight));
        EmotionGridViewAdapter adapter = new EmotionGridViewAdapter(this, list, itemWidth);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Adapter adapter = parent.getAdapter();
                if(adapter instanceof EmotionGridViewAdapter){
                    EmotionGridViewAdapter gridAdapter = (EmotionGridViewAdapter) adapter;
                    // the last cell is the delete key
                    if(position == gridAdapter.getCount() - 1){
                        // Sends one DEL key-down to the text field, removing the character before
                        // the cursor as the keyboard would.
                        et_send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }else{
                        String emotionName = gridAdapter.getItem(position);
                        // Inserts the emoji name at the cursor, renders the whole text again
                        // through getEmotionContent, and moves the cursor past the name. For
                        // example, a cursor at 3 and a 4-character name leave it at 7.
                        int curPos = et_send.getSelectionStart();
                        StringBuilder sb = new StringBuilder(et_send.getText().toString());
                        sb.insert(curPos, emotionName);
                        et_send.setText(Utils.getEmotionContent(ChatActivity.this, et_send, sb.toString()));
                        et_send.setSelection(curPos + emotionName.length());
                    }
                }
            }
        });
        return gv;
    }
}

/*
 * Shows a chat conversation in a RecyclerView, with two row layouts picked by each message's date
 * type: 0 for the partner's rows and 1 for the current user's rows. Inside a row, the message type
 * selects one pane: 1 text, 2 image, 3 voice or 4 video. Image sizes and voice or video durations
 * are read from the width, height and duration query values of the message URL. For the user's own
 * messages that have no URL yet, sizes and durations come from the local bitmap or voice time, and
 * the matching query string is written back into the item as upload params. Each list change
 * recomputes time labels where needed, re-registers every image with the large-image helper, and
 * refreshes the whole list.
 */
package com.qualelin.server.kinclient.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.qualelin.server.kinclient.chat.data.ChatMessageInfo;
import com.qualelin.server.kinclient.chat.views.GifTextView;
import com.qualelin.server.kinclient.html.utils.HtmlUtil;
import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.keeper.data.KeeperHouseUserInfo;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.DateFormatUtil;
import com.velbelia.tools.utils.DimenUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.PriceFormatUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.circleimageview.CircularImageView;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The adapter exposes no typed view holder, so onBindViewHolder checks the holder's runtime class
 * to decide which layout's fields to fill.
 */
public class ChatMessageRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list object, not a copy. addEndMessage appends into it and setTimestamp
     * writes labels into its items, so the caller sees both changes.
     */
    private List<ChatMessageInfo> mList;
    /**
     * Supplies the avatar for partner rows only. While it is null, those rows' avatar views are
     * not loaded.
     */
    private KeeperHouseUserInfo mChatUserInfo;
    private View.OnClickListener mListener;
    private View.OnClickListener mVoiceListener;
    private View.OnClickListener mVideoListener;
    private Context mContext;
    /**
     * Rebuilt in initImageHelper on every list change, and also given each image view as its row
     * is bound.
     */
    private ViewLargerImageHelper helper;
    /**
     * Created on the thread that builds the adapter and handed to GifTextView.setSpanText for
     * every text message. Like any no-argument Handler, it needs a Looper on that thread.
     */
    private Handler handler;

    public ChatMessageRecyclerAdapter(Context context) {
        this.mContext = context;
        helper = new ViewLargerImageHelper(mContext, false);
        handler = new Handler();
    }

    /**
     * Steps run in a fixed order: time labels first so bound rows can show them, then the image
     * helper is rebuilt for the new positions, then a full refresh.
     */
    public void setList(List<ChatMessageInfo> list) {
        this.mList = list;
        setTimestamp();
        initImageHelper();
        notifyDataSetChanged();
    }

    /**
     * Bound rows keep the old avatar until they are bound again, because this setter does not
     * refresh the list.
     */
    public void setChatUserInfo(KeeperHouseUserInfo info) {
        mChatUserInfo = info;
    }

    /**
     * A null message is ignored. Otherwise the first append to an adapter with no list creates an
     * empty ArrayList.
     */
    public void addEndMessage(ChatMessageInfo info) {
        if (info != null) {
            // Has to run before the add, because setTimestamp(info) compares against the current
            // last item. After the add it would compare the message with itself, get a gap of 0
            // and never label it.
            setTimestamp(info);
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.add(info);
            initImageHelper();
            notifyDataSetChanged();
        }
    }

    /**
     * Use after changing items or the list in place. It rebuilds the image registrations but does
     * not recompute time labels.
     */
    public void notifyChanged() {
        initImageHelper();
        notifyDataSetChanged();
    }

    /**
     * Clears the helper, or creates it if missing, then registers every image message with its
     * list index and no view. The loop goes through getItemCount, so a null list registers nothing
     * instead of failing.
     */
    private void initImageHelper() {
        if (helper != null) {
            helper.clear();
        } else {
            helper = new ViewLargerImageHelper(mContext, false);
        }

        for (int i = 0; i < getItemCount(); i++) {
            ChatMessageInfo itemInfo = mList.get(i);
            // Null items and non-image types are skipped. Indexes still come from the full list,
            // so they match adapter positions.
            if (itemInfo != null && itemInfo.getMsgType() == 2) {
                helper.addImageClickListener(null, itemInfo.getMessage(), i);
            }
        }
    }

    /**
     * The holder constructors read mListener and mVideoListener once, so these must be set before
     * rows are created. mVoiceListener is read at click time and can change whenever needed.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setVoiceListener(View.OnClickListener listener) {
        mVoiceListener = listener;
    }

    public void setVideoListener(View.OnClickListener listener) {
        mVideoListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are inflated with no parent, which leaves them without layout params. That is
        // why match-parent width and wrap-content height are set by hand.
        if (viewType == 0) {
            View oneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_chat_from, null);
            oneView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FromViewHolder(oneView);
        } else if (1 == viewType) {
            View twoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_chat_to, null);
            twoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ToViewHolder(twoView);
        } else {
            // Any date type other than 0 or 1 ends here. Every item in the list must carry one of
            // the two.
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Partner rows show the stored chat user's avatar and, for image and video rows, only
        // URL-backed content. Own rows, in the else branch, can also show local pending media with
        // progress spinners.
        if (holder instanceof FromViewHolder) {
            FromViewHolder oneViewHolder = (FromViewHolder) holder;
            final ChatMessageInfo item = mList.get(position);
            if (item != null) {
                if (mChatUserInfo != null) {
                    GlideUtil.loadImage(mContext, mChatUserInfo.getProfilePhoto(), oneViewHolder.iv_headpic, R.drawable.pic_headpic_male);
                }

                // An empty timestamp hides the time header. setTimestamp leaves the timestamp
                // unset when a message follows the previous one within five minutes.
                if (TextUtils.isEmpty(item.getTimestamp())) {
                    VisibleUtil.gone(oneViewHolder.tv_time);
                } else {
                    VisibleUtil.visible(oneViewHolder.tv_time);
                    oneViewHolder.tv_time.setText(item.getTimestamp());
                }

                // Each type branch sets all four panes, so a recycled row never keeps the previous
                // message's pane visible.
                if (1 == item.getMsgType()) {
                    VisibleUtil.visible(oneViewHolder.tv_msg);
                    VisibleUtil.gone(oneViewHolder.v_pic);
                    VisibleUtil.gone(oneViewHolder.v_voice);
                    VisibleUtil.gone(oneViewHolder.v_video);
                    oneViewHolder.tv_msg.setSpanText(handler, item.getMessage(), false);
                } else if (2 == item.getMsgType()) {
                    VisibleUtil.gone(oneViewHolder.tv_msg);
                    VisibleUtil.visible(oneViewHolder.v_pic);
                    VisibleUtil.gone(oneViewHolder.v_voice);
                    VisibleUtil.gone(oneViewHolder.v_video);
                    // Sets the view size from the width and height in the URL before loading, so
                    // the bubble has its final size while the image is still loading.
                    setImageSize(oneViewHolder.iv_pic, item.getMessage());
                    // Center-crops into the sized view with 10dp rounded corners on every corner.
                    // The placeholder is used both while loading and on error.
                    Glide.with(mContext)
                            .load(item.getMessage())
                            .bitmapTransform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, DimenUtil.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.ALL))
                            .placeholder(R.drawable.pic_image_placeholder)
                            .error(R.drawable.pic_image_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(oneViewHolder.iv_pic);
                    // Registers again for the same position as initImageHelper, this time with the
                    // real view, so the image view is tied to its URL and index.
                    helper.addImageClickListener(oneViewHolder.iv_pic, item.getMessage(), position);
                } else if (3 == item.getMsgType()) {
                    VisibleUtil.gone(oneViewHolder.tv_msg);
                    VisibleUtil.gone(oneViewHolder.v_pic);
                    VisibleUtil.visible(oneViewHolder.v_voice);
                    VisibleUtil.gone(oneViewHolder.v_video);
                    // Despite the variable name, this is the duration query value from the voice
                    // URL, or null when the message is empty.
                    String url = getVoiceTime(item.getMessage());
                    {
                        setVoiceTime(oneViewHolder.v_voice_area, PriceFormatUtil.convertInt(url));
                    }
                    // A duration of 12 is shown as 12″. This text uses the raw string, while the
                    // width uses its int conversion.
                    oneViewHolder.tv_voice_time.setText(url + "″");
                    // The voice click handler passes iv_voice on to mVoiceListener, so the
                    // listener finds the message through this tag.
                    oneViewHolder.iv_voice.setTag(item);
                } else if (4 == item.getMsgType()) {
                    VisibleUtil.gone(oneViewHolder.tv_msg);
                    VisibleUtil.gone(oneViewHolder.v_pic);
                    VisibleUtil.gone(oneViewHolder.v_voice);
                    VisibleUtil.visible(oneViewHolder.v_video);
                    String time = getVoiceTime(item.getMessage());
                    int second = PriceFormatUtil.convertInt(time);
                    // Turns seconds into minutes and zero-padded seconds, for example 75 gives
                    // 1:15 and 600 gives 10:00.
                    oneViewHolder.tv_video_time.setText(String.format("%d:%02d", (second / 60), (second % 60)));
                    // iv_play carries mVideoListener directly, so the listener gets the message
                    // from this tag.
                    oneViewHolder.iv_play.setTag(item);
                    setVideoSize(oneViewHolder.item_video, item.getSmallImg());
                    Glide.with(mContext)
                            .load(item.getSmallImg())
                            .bitmapTransform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, DimenUtil.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.ALL))
                            .error(R.drawable.pic_image_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(oneViewHolder.iv_video);
                }
            }
        } else if (holder instanceof ToViewHolder) {
            ToViewHolder twoViewHolder = (ToViewHolder) holder;
            final ChatMessageInfo item = mList.get(position);
            if (item != null) {
                // Own rows take the avatar from the cached logged-in user. When no user is cached,
                // the avatar view is not loaded.
                UserInfo userinfo = CacheUtil.getUserInfo();
                if (userinfo != null) {
                    GlideUtil.loadImage(mContext, userinfo.getProfilePhoto(), twoViewHolder.iv_headpic, R.drawable.pic_headpic_male);
                }

                if (TextUtils.isEmpty(item.getTimestamp())) {
                    VisibleUtil.gone(twoViewHolder.tv_time);
                } else {
                    VisibleUtil.visible(twoViewHolder.tv_time);
                    twoViewHolder.tv_time.setText(item.getTimestamp());
                }

                if (1 == item.getMsgType()) {
                    VisibleUtil.visible(twoViewHolder.tv_msg);
                    VisibleUtil.gone(twoViewHolder.v_pic);
                    VisibleUtil.gone(twoViewHolder.v_voice);
                    VisibleUtil.gone(twoViewHolder.v_video);
                    twoViewHolder.tv_msg.setSpanText(handler, item.getMessage(), false);
                } else if (2 == item.getMsgType()) {
                    VisibleUtil.gone(twoViewHolder.tv_msg);
                    VisibleUtil.visible(twoViewHolder.v_pic);
                    VisibleUtil.gone(twoViewHolder.v_voice);
                    VisibleUtil.gone(twoViewHolder.v_video);
                    // A non-empty message means the image has a URL. An empty message with a
                    // bitmap means a local image that has no URL yet. If neither holds, the image
                    // views are left untouched.
                    if (!TextUtils.isEmpty(item.getMessage())) {
                        setImageSize(twoViewHolder.iv_pic, item.getMessage());
                        VisibleUtil.gone(twoViewHolder.progressbar);
                        Glide.with(mContext)
                                .load(item.getMessage())
                                .bitmapTransform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, DimenUtil.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.ALL))
                                .error(R.drawable.pic_image_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(twoViewHolder.iv_pic);
                        helper.addImageClickListener(twoViewHolder.iv_pic, item.getMessage(), position);
                    } else if (item.getBitmap() != null) {
                        // The returned string records the bitmap's full pixel size, not the scaled
                        // display size, for example ?width=3000&height=4000, and is kept as the
                        // item's upload params.
                        String p = setImageSize(twoViewHolder.iv_pic, item.getBitmap());
                        item.setUploadParams(p);
                        // The bitmap is encoded as a JPEG at quality 100 so Glide can load it as
                        // bytes with the same crop and rounded-corner transform as URL images.
                        // This runs on every bind of the row.
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        item.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        byte[] bytes = bos.toByteArray();
                        Glide.with(mContext)
                                .load(bytes)
                                .bitmapTransform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, DimenUtil.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.ALL))
                                .error(R.drawable.pic_image_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(twoViewHolder.iv_pic);
                        // Sets the raw bitmap on the view right after starting the Glide request.
                        twoViewHolder.iv_pic.setImageBitmap(item.getBitmap());

                        // Status 1 shows the upload spinner over the local image. Any other status
                        // hides it.
                        if (item.getStatus() == 1) {
                            VisibleUtil.visible(twoViewHolder.progressbar);
                        } else {
                            VisibleUtil.gone(twoViewHolder.progressbar);
                        }
                    }
                } else if (3 == item.getMsgType()) {
                    VisibleUtil.gone(twoViewHolder.tv_msg);
                    VisibleUtil.gone(twoViewHolder.v_pic);
                    VisibleUtil.visible(twoViewHolder.v_voice);
                    VisibleUtil.gone(twoViewHolder.v_video);
                    // As with images, a URL message is shown as sent. With no URL, a local file
                    // path falls back to the item's own voice time.
                    if (!TextUtils.isEmpty(item.getMessage())) {
                        VisibleUtil.gone(twoViewHolder.progressbar_voice);
                        String url = getVoiceTime(item.getMessage());
                        {
                            setVoiceTime(twoViewHolder.v_voice_area, PriceFormatUtil.convertInt(url));
                        }
                        twoViewHolder.tv_voice_time.setText(url + "″");
                        twoViewHolder.iv_voice.setTag(item);
                    } else if (!TextUtils.isEmpty(item.getFilePath())) {
                        // Builds the duration query from the local voice time, for example 12
                        // seconds gives ?duration=12, and stores it as the item's upload params.
                        String p = String.format("?duration=%d", item.getVoiceTime());
                        item.setUploadParams(p);
                        setVoiceTime(twoViewHolder.v_voice_area, item.getVoiceTime());
                        twoViewHolder.tv_voice_time.setText(item.getVoiceTime() + "″");
                        if (item.getStatus() == 1) {
                            VisibleUtil.visible(twoViewHolder.progressbar_voice);
                        } else {
                            VisibleUtil.gone(twoViewHolder.progressbar_voice);
                        }
                    }
                } else if (4 == item.getMsgType()) {
                    VisibleUtil.gone(twoViewHolder.tv_msg);
                    VisibleUtil.gone(twoViewHolder.v_pic);
                    VisibleUtil.gone(twoViewHolder.v_voice);
                    VisibleUtil.visible(twoViewHolder.v_video);
                    // A URL means the video is finished: spinner hidden and play button shown. A
                    // local file path instead uses the item's voice time as the length.
                    if (!TextUtils.isEmpty(item.getMessage())) {
                        VisibleUtil.gone(twoViewHolder.progressbar_video);
                        VisibleUtil.visible(twoViewHolder.iv_play);
                        String time = getVoiceTime(item.getMessage());
                        int second = PriceFormatUtil.convertInt(time);
                        twoViewHolder.tv_video_time.setText(String.format("%d:%02d", (second / 60), (second % 60)));
                        twoViewHolder.iv_play.setTag(item);
                    } else if (!TextUtils.isEmpty(item.getFilePath())) {
                        String p = String.format("?duration=%d", item.getVoiceTime());
                        item.setUploadParams(p);
                        int second = item.getVoiceTime();
                        twoViewHolder.tv_video_time.setText(String.format("%d:%02d", (second / 60), (second % 60)));
                        // The spinner shows and the play button hides while either status or
                        // thumbnail status is 1. Both must differ from 1 before play is offered.
                        if (item.getStatus() == 1 || item.getThumbStatus() == 1) {
                            VisibleUtil.visible(twoViewHolder.progressbar_video);
                            VisibleUtil.gone(twoViewHolder.iv_play);
                        } else {
                            VisibleUtil.gone(twoViewHolder.progressbar_video);
                            VisibleUtil.visible(twoViewHolder.iv_play);
                        }
                    }
                    // The thumbnail is chosen apart from the video state. A thumbnail URL wins,
                    // otherwise a local bitmap is used and its size string goes to the second
                    // upload params slot, keeping the duration string in the first.
                    if (!TextUtils.isEmpty(item.getSmallImg())) {
                        setVideoSize(twoViewHolder.item_video, item.getSmallImg());
                        Glide.with(mContext)
                                .load(item.getSmallImg())
                                .bitmapTransform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, DimenUtil.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.ALL))
                                .error(R.drawable.pic_image_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(twoViewHolder.iv_video);
                    } else if (item.getBitmap() != null) {
                        String p = setVideoSize(twoViewHolder.item_video, item.getBitmap());
                        item.setUploadParams2(p);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        item.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        byte[] bytes = bos.toByteArray();
                        Glide.with(mContext)
                                .load(bytes)
                                .bitmapTransform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, DimenUtil.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.ALL))
                                .error(R.drawable.pic_image_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(twoViewHolder.iv_video);
                        twoViewHolder.iv_video.setImageBitmap(item.getBitmap());
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's date type with no null check, so every position needs a non-null
        // item.
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, which also makes the loop in initImageHelper
        // safe.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the views of a partner row and wires its clicks once at creation. Both holder classes
     * look up the same view ids, so the from and to layouts must both define them.
     */
    class FromViewHolder extends BaseRecyclerViewHolder {
        private CircularImageView iv_headpic;
        private GifTextView tv_msg;
        private TextView tv_time;
        private View v_pic;
        private ProgressBar progressbar;
        private ImageView iv_pic;
        private View v_voice;
        private ProgressBar progressbar_voice;
        private ImageView iv_voice;
        private TextView tv_voice_time;
        private View v_voice_area;
        private View v_video;
        private ProgressBar progressbar_video;
        private ImageView iv_video;
        private TextView tv_video_time;
        private ImageView iv_play;
        private View item_video;

        public FromViewHolder(View view) {
            super(view);
            iv_headpic = (CircularImageView) view.findViewById(R.id.iv_headpic);
            tv_msg = (GifTextView) view.findViewById(R.id.tv_msg);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            v_pic = view.findViewById(R.id.id_pic);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            v_voice = view.findViewById(R.id.id_voice);
            progressbar_voice = (ProgressBar) view.findViewById(R.id.progressbar_voice);
            iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
            tv_voice_time = (TextView) view.findViewById(R.id.tv_voice_time);
            v_voice_area = view.findViewById(R.id.id_voice_area);
            v_video = view.findViewById(R.id.id_video);
            progressbar_video = (ProgressBar) view.findViewById(R.id.progressbar_video);
            iv_video = (ImageView) view.findViewById(R.id.iv_video);
            tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            item_video = view.findViewById(R.id.item_video);
            // Reads mListener at construction. Rows created before setItemClickListener keep a
            // null listener until they are recreated.
            view.setOnClickListener(mListener);
            // A tap anywhere on the voice pane reports iv_voice, not the tapped view, so the
            // listener always gets the view holding the message tag.
            v_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVoiceListener != null) {
                        mVoiceListener.onClick(iv_voice);
                    }
                }
            });
            // Like mListener, mVideoListener is captured when the row is created.
            iv_play.setOnClickListener(mVideoListener);
        }
    }

    /**
     * Holds the views of an own row. The progress bars used in the bind code live only in this
     * layout's flow, and the click wiring matches FromViewHolder.
     */
    class ToViewHolder extends BaseRecyclerViewHolder {
        private CircularImageView iv_headpic;
        private GifTextView tv_msg;
        private TextView tv_time;
        private View v_pic;
        private ProgressBar progressbar;
        private ImageView iv_pic;
        private View v_voice;
        private ProgressBar progressbar_voice;
        private ImageView iv_voice;
        private TextView tv_voice_time;
        private View v_voice_area;
        private View v_video;
        private ProgressBar progressbar_video;
        private ImageView iv_video;
        private TextView tv_video_time;
        private ImageView iv_play;
        private View item_video;

        public ToViewHolder(View view) {
            super(view);
            iv_headpic = (CircularImageView) view.findViewById(R.id.iv_headpic);
            tv_msg = (GifTextView) view.findViewById(R.id.tv_msg);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            v_pic = view.findViewById(R.id.id_pic);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            v_voice = view.findViewById(R.id.id_voice);
            progressbar_voice = (ProgressBar) view.findViewById(R.id.progressbar_voice);
            iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
            tv_voice_time = (TextView) view.findViewById(R.id.tv_voice_time);
            v_voice_area = view.findViewById(R.id.id_voice_area);
            v_video = view.findViewById(R.id.id_video);
            progressbar_video = (ProgressBar) view.findViewById(R.id.progressbar_video);
            iv_video = (ImageView) view.findViewById(R.id.iv_video);
            tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            item_video = view.findViewById(R.id.item_video);
            view.setOnClickListener(mListener);
            v_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVoiceListener != null) {
                        mVoiceListener.onClick(iv_voice);
                    }
                }
            });
            iv_play.setOnClickListener(mVideoListener);
        }
    }

    /**
     * Walks the whole list and labels any message more than five minutes after the message before
     * it. The comparison is with the previous message, not the last labelled one.
     */
    private void setTimestamp() {
        if (mList != null && mList.size() > 0) {
            // Starts at 0, so the first non-null message always gets a label when its parsed time
            // is more than five minutes past 0. For messages at 10:00:00, 10:03:00 and 10:09:00,
            // the first and third are labelled: the gaps are 3 and 6 minutes.
            long lastTime = 0;
            for (int i = 0; i < mList.size(); i++) {
                ChatMessageInfo item = mList.get(i);
                if (item != null) {
                    long curTime = DateFormatUtil.formatTimestamp(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                    // A message within the five-minute window keeps whatever timestamp it already
                    // held. Nothing here clears a label.
                    if ((curTime - lastTime) > 5 * 60 * 1000) {
                        item.setTimestamp(DateFormatUtil.formatChatTimestamp(curTime));
                    }
                    // Null items are skipped without moving lastTime, so the next message is
                    // compared with the last non-null one.
                    lastTime = curTime;
                }
            }
        }
    }

    /**
     * Checks only the message about to be appended against the current last item, instead of
     * rescanning the list. An empty list, or a null last item, leaves lastTime at 0, so the new
     * message is labelled.
     */
    private void setTimestamp(ChatMessageInfo messageInfo) {
        long lastTime = 0;
        if (mList != null && mList.size() > 0) {
            ChatMessageInfo item = mList.get(mList.size() - 1);
            if (item != null) {
                lastTime = DateFormatUtil.formatTimestamp(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            }
        }

        if (messageInfo != null) {
            long curTime = DateFormatUtil.formatTimestamp(messageInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            if ((curTime - lastTime) > 5 * 60 * 1000) {
                messageInfo.setTimestamp(DateFormatUtil.formatChatTimestamp(curTime));
            }
        }
    }

    /**
     * Sizes an image view from the width and height query values of its URL. It caps the longer
     * side at 120dp, then raises width to at least 40dp and height to at least 50dp.
     */
    private void setImageSize(ImageView imageView, String url) {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            int width = PriceFormatUtil.convertInt(HtmlUtil.getUrlValue(url, "width"));
            int height = PriceFormatUtil.convertInt(HtmlUtil.getUrlValue(url, "height"));
            // The limits are converted with the context's density on every call.
            int maxSize = DimenUtil.dp2px(mContext, 120);
            int minWidth = DimenUtil.dp2px(mContext, 40);
            int minHeight = DimenUtil.dp2px(mContext, 50);
            LogUtil.e("CHATSIZE", "size:" + width + "," + height + ", " + maxSize);
            // For a portrait image only the height is capped, otherwise only the width. Square
            // images take the else branch. If the adapter's 120dp came to 360 pixels, a 600x900
            // URL would become 240x360.
            if (width < height) {
                if (height > maxSize) {
                    float scale = maxSize * 1.0f / height;
                    width = (int) (scale * width);
                    height = maxSize;
                    LogUtil.e("CHATSIZE", "scale:" + scale + ", " + width + "," + height);
                }
                // The minimums apply to each side on its own after scaling, so thin images get
                // stretched. A 1000x100 image with a 360-pixel cap scales to 360x36, then its
                // height rises to the 50dp minimum.
                width = width < minWidth ? minWidth : width;
                height = height < minHeight ? minHeight : height;
                LogUtil.e("CHATSIZE", "fianl size:" + width + ", " + height);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = width;
                params.height = height;
                imageView.setLayoutParams(params);
            } else {
                if (width > maxSize) {
                    float scale = maxSize * 1.0f / width;
                    height = (int) (scale * height);
                    width = maxSize;
                    LogUtil.e("CHATSIZE", "scale:" + scale + ", " + width + "," + height);
                }
                width = width < minWidth ? minWidth : width;
                height = height < minHeight ? minHeight : height;
                LogUtil.e("CHATSIZE", "fianl size:" + width + ", " + height);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = width;
                params.height = height;
                imageView.setLayoutParams(params);
            }
        }
    }

    /**
     * Applies the same cap and minimums as the URL version, but from a local bitmap. It returns
     * the bitmap's original size as a query string, or null when the view or bitmap is null.
     */
    private String setImageSize(ImageView imageView, Bitmap bitmap) {
        String r = null;

        if (imageView != null && bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Built before any scaling, so the string keeps the real pixel size, not the displayed
            // size.
            r = String.format("?width=%d&height=%d", width, height);
            int maxSize = DimenUtil.dp2px(mContext, 120);
            int minWidth = DimenUtil.dp2px(mContext, 40);
            int minHeight = DimenUtil.dp2px(mContext, 50);
            LogUtil.e("CHATSIZE", "size:" + width + "," + height + ", " + maxSize);
            if (width < height) {
                if (height > maxSize) {
                    float scale = maxSize * 1.0f / height;
                    width = (int) (scale * width);
                    height = maxSize;
                    LogUtil.e("CHATSIZE", "scale:" + scale + ", " + width + "," + height);
                }
                width = width < minWidth ? minWidth : width;
                height = height < minHeight ? minHeight : height;
                LogUtil.e("CHATSIZE", "fianl size:" + width + ", " + height);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = width;
                params.height = height;
                imageView.setLayoutParams(params);
            } else {
                if (width > maxSize) {
                    float scale = maxSize * 1.0f / width;
                    height = (int) (scale * height);
                    width = maxSize;
                    LogUtil.e("CHATSIZE", "scale:" + scale + ", " + width + "," + height);
                }
                width = width < minWidth ? minWidth : width;
                height = height < minHeight ? minHeight : height;
                LogUtil.e("CHATSIZE", "fianl size:" + width + ", " + height);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = width;
                params.height = height;
                imageView.setLayoutParams(params);
            }
        }

        return r;
    }

    /**
     * Reads the duration query value from a message URL for both voice and video. An empty or null
     * URL gives null.
     */
    private String getVoiceTime(String url) {
        if (!TextUtils.isEmpty(url)) {
            return HtmlUtil.getUrlValue(url, "duration");
        }
        return null;
    }

    /**
     * Sets only the width of the voice bubble, growing it linearly from 80dp at 0 seconds toward
     * 220dp at 60 seconds. For example, 30 seconds gives 150dp.
     */
    private void setVoiceTime(View v_voice_area, int second) {
        if (v_voice_area != null) {
            int minWidth = DimenUtil.dp2px(mContext, 80);
            int maxWidth = DimenUtil.dp2px(mContext, 220);
            int max = 60;
            // The result is not clamped, so durations over 60 seconds go wider than 220dp and
            // negative values go below 80dp.
            int width = minWidth + (int) ((maxWidth - minWidth) * 1.0f / max * second);
            LogUtil.e("CHATSIZE", "voice size:" + width + ", " + minWidth);
            ViewGroup.LayoutParams params = v_voice_area.getLayoutParams();
            params.width = width;
            v_voice_area.setLayoutParams(params);
        }
    }

    /**
     * Fixes the thumbnail container at 80dp wide and scales the height by the bitmap's aspect
     * ratio. It returns the original size as a query string, or null when the view or bitmap is
     * null.
     */
    private String setVideoSize(View v_voice_area, Bitmap bitmap) {
        String r = null;
        if (v_voice_area != null && bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Set before the width check, so a bitmap of width 0 still returns a size string while
            // the layout is left unchanged.
            r = String.format("?width=%d&height=%d", width, height);
            int maxSize = DimenUtil.dp2px(mContext, 80);
            LogUtil.e("CHATSIZE", "size:" + width + "," + height + ", " + maxSize);
            // Guards the division. If 80dp came to 240 pixels, a 1920x1080 bitmap would give a
            // scale of 0.125 and a 240x135 container.
            if (width > 0) {
                float scale = maxSize * 1.0f / width;
                height = (int) (scale * height);
                width = maxSize;
                LogUtil.e("CHATSIZE", "fianl size:" + width + ", " + height + ", " + scale);
                ViewGroup.LayoutParams params = v_voice_area.getLayoutParams();
                params.width = width;
                params.height = height;
                v_voice_area.setLayoutParams(params);
            }
        }

        return r;
    }

    /**
     * Gives the thumbnail container the same fixed 80dp width and proportional height, using width
     * and height read from the thumbnail URL.
     */
    private void setVideoSize(View v_voice_area, String url) {
        if (v_voice_area != null && !TextUtils.isEmpty(url)) {
            int width = PriceFormatUtil.convertInt(HtmlUtil.getUrlValue(url, "width"));
            int height = PriceFormatUtil.convertInt(HtmlUtil.getUrlValue(url, "height"));
            int maxSize = DimenUtil.dp2px(mContext, 80);
            LogUtil.e("CHATSIZE", "size:" + width + "," + height + ", " + maxSize);
            // A width of 0 or less leaves the container's layout params unchanged.
            if (width > 0) {
                float scale = maxSize * 1.0f / width;
                height = (int) (scale * height);
                width = maxSize;
                LogUtil.e("CHATSIZE", "fianl size:" + width + ", " + height + ", " + scale);
                ViewGroup.LayoutParams params = v_voice_area.getLayoutParams();
                params.width = width;
                params.height = height;
                v_voice_area.setLayoutParams(params);
            }
        }
    }
}

/*
 * Feeds a RecyclerView of chat conversations, built from one list that can hold search-header
 * (type 2), user (type 0) and footer (type 1) entries, each picked by getDateType. setList stores
 * the list and triggers a full rebind. Binding a user row fills the avatar, unread badge,
 * shortened name, address text, time and a preview chosen by message type, then tags the row with
 * its entry. Header and user rows attach their click listeners only when their holders are built,
 * so setSearchListener and setItemClickListener must be called before the list is shown.
 */
package com.qualelin.server.kinclient.keeper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.keeper.data.KeeperChatUserInfo;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.DateFormatUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.circleimageview.CircularImageView;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChatUserRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Stays null until setList runs. Type-0 entries are cast to KeeperChatUserInfo when bound, so
     * any other class there throws ClassCastException.
     */
    private List<? extends BaseDataInfo> mList = null;
    private View.OnClickListener mListener = null;
    /**
     * Attached to the header row's root, separate from the per-user item listener.
     */
    private View.OnClickListener searchListener=null;

    public ChatUserRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<? extends BaseDataInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Read only when a user row's holder is created, so a later change does not reach rows already
     * built.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public void setSearchListener(View.OnClickListener listener) {
        this.searchListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Type 2 gets the search header, checked before the user and footer types. Other values
        // throw below.
        if (2 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_item_chat_search, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            vh = new HeadViewHolder(view);
        } else if (0 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_item_chat_user, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            vh = new ContentViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            vh = new FootViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            KeeperChatUserInfo info = (KeeperChatUserInfo) mList.get(position);
            if (info != null) {

                GlideUtil.loadImage(mContext, info.getProfilePhoto(), viewHolder.iv_headpic, R.drawable.pic_headpic_male);

                // The count is a string shown as is. The badge is hidden only for null, empty or
                // exactly "0", so "3" shows a 3 and "00" would still show.
                if (TextUtils.isEmpty(info.getUnReadNum()) || "0".equals(info.getUnReadNum())) {
                    VisibleUtil.gone(viewHolder.tv_num);
                } else {
                    VisibleUtil.visible(viewHolder.tv_num);
                    viewHolder.tv_num.setText(info.getUnReadNum());
                }

                String str = info.getUserName();
                // Null or empty becomes "". Longer names keep their first 5 UTF-16 chars plus an
                // ellipsis, so a 7-char name is shown as 6 chars.
                if (TextUtils.isEmpty(str)) {
                    str = "";
                } else {
                    if (str.length() > 5) {
                        str = str.substring(0, 5) + "\u2026";
                    }
                }
                viewHolder.tv_name.setText(str);

                viewHolder.tv_addr.setText(info.getHouseInfos());

                // The raw create time is first formatted with the given pattern, then passed
                // through formatTime for display.
                viewHolder.tv_time.setText(DateFormatUtil.formatTime(DateFormatUtil.formatTimestamp(info.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));

                // Code "1" shows the message text, and "2", "3" and "4" show bracketed labels for
                // image, voice and video. Any other code clears the text so a recycled row doesn't
                // keep an old preview.
                if ("1".equals(info.getMsgType())) {
                    viewHolder.tv_message.setText(info.getLastMsg());
                } else if ("2".equals(info.getMsgType())) {
                    viewHolder.tv_message.setText("[图片]");
                } else if ("3".equals(info.getMsgType())) {
                    viewHolder.tv_message.setText("[语音]");
                } else if ("4".equals(info.getMsgType())) {
                    viewHolder.tv_message.setText("[视频]");
                } else {
                    viewHolder.tv_message.setText("");
                }

                // Lets the item click listener recover this conversation from the clicked view
                // through getTag.
                viewHolder.rootView.setTag(info);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only asked for positions below getItemCount, so mList is non-null here.
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * Inner class so the constructor reads the adapter's current mListener when the holder is
     * built.
     */
    class ContentViewHolder extends BaseRecyclerViewHolder {

        private View rootView;
        private CircularImageView iv_headpic;
        private TextView tv_num;
        private TextView tv_name;
        private TextView tv_addr;
        private TextView tv_time;
        private TextView tv_message;

        public ContentViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.id_item);
            iv_headpic = view.findViewById(R.id.iv_headpic);
            tv_num = view.findViewById(R.id.tv_num);
            tv_name = view.findViewById(R.id.tv_name);
            tv_addr = view.findViewById(R.id.tv_addr);
            tv_time = view.findViewById(R.id.tv_time);
            tv_message = view.findViewById(R.id.tv_message);

            rootView.setOnClickListener(mListener);
        }
    }

    /**
     * Holder for the search header row. Its root forwards clicks to searchListener, which is
     * captured at creation.
     */
    class HeadViewHolder extends BaseRecyclerViewHolder {

        private View rootView;

        public HeadViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.id_item);
            rootView.setOnClickListener(searchListener);
        }
    }

    class FootViewHolder extends BaseRecyclerViewHolder {

        public FootViewHolder(View view) {
            super(view);
        }
    }


}

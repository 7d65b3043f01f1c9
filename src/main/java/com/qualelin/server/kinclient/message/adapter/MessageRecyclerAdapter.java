/*
 * Displays a message list in a RecyclerView. setList stores the caller's list by reference and
 * refreshes every row. getItemViewType reads each item's type, and onCreateViewHolder builds a
 * content or foot holder from it. onBindViewHolder fills only content holders. Later changes to
 * the stored list show up only after another setList or notify call.
 */
package com.qualelin.server.kinclient.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.message.data.MessageInfo;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 消息列表适配器: type 0 rows show a message (a red point while unread) and pass their MessageInfo
 * to the click listener through the row tag; type 1 is the "no more" foot.
 */
public class MessageRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Items of type 0 must be MessageInfo, because onBindViewHolder casts them, while foot items
     * may be any BaseDataInfo.
     */
    private List<? extends BaseDataInfo> mList;
    private Context mContext;
    private View.OnClickListener mListener;

    public MessageRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<? extends BaseDataInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Read when a row holder is created, so set it before the first list.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the root without layout params, so full width and
        // wrapped height are set explicitly on each row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_recycler_item_message, null);
            view.setLayoutParams(layoutParams);
            return new ContentViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(layoutParams);
            return new FootViewHolder(view);
        }
        // Any type other than 0 or 1 is rejected here, so a new item type needs its own branch.
        throw new RuntimeException("there is no type that matches the type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            // Foot holders are filtered out above, so only content positions reach this cast.
            MessageInfo info = (MessageInfo) mList.get(position);
            if (info != null) {
                ((ContentViewHolder) holder).showView(info);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This is never called while mList is null, because getItemCount then returns 0.
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {
        private View rootView;
        private View vUnread;
        private TextView tv_desc;
        private TextView tv_time;

        public ContentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.id_item);
            vUnread = itemView.findViewById(R.id.id_red_point);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            // The listener is attached once per holder and kept across rebinds. Only the tag
            // changes, and that is how each click finds the current message.
            rootView.setOnClickListener(mListener);
        }

        public void showView(MessageInfo info) {
            tv_desc.setText(info.getMessage());
            tv_time.setText(info.getCreateTime());
            // Any isRead value other than "1", null included, shows the unread dot.
            if ("1".equals(info.getIsRead())) {
                VisibleUtil.invisible(vUnread);
            } else {
                VisibleUtil.visible(vUnread);
            }
            // The dot state and the tag are set on every bind, so a recycled holder carries
            // nothing over from its previous message.
            rootView.setTag(info);
        }
    }

    class FootViewHolder extends BaseRecyclerViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}

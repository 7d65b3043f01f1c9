/*
 * RecyclerView adapter that shows business entries as name items with a close icon, plus an add
 * item. Each entry's getDateType picks its layout: 0 for a content row, 1 for the add footer. The
 * owner supplies the list and two click listeners. The close icon carries its BusinessInfo as its
 * tag, so the delete listener can tell which entry was tapped. Listeners are attached when holders
 * are created, so they must be set before the list is first shown.
 */
package com.qualelin.server.kinclient.auth.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.auth.data.BusinessInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class BusinessRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Entries of type 0 must be BusinessInfo, because onBindViewHolder casts them.
     */
    private List<? extends BaseDataInfo> mList;
    private Context mContext;
    private View.OnClickListener mAddListener;
    private View.OnClickListener mDeleteListener;

    public BusinessRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept by reference. Later edits by the caller appear after the next notify call.
     */
    public void setList(List<? extends BaseDataInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setDeleteListener(View.OnClickListener listener) {
        mDeleteListener = listener;
    }

    public void setAddListener(View.OnClickListener listener) {
        mAddListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 0: content item, 1: footer
        if (viewType == 0) {
            // Inflated without a parent, so wrap-content layout params are set explicitly on the
            // next line.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_auth_skill, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new ContentViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_auth_add, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new FootViewHolder(view);
        } else {
            // Any view type other than 0 or 1 throws here.
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            BusinessInfo info = (BusinessInfo) mList.get(position);
            if (info != null) {
                contentHolder.showView(info);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The layout comes straight from the entry's getDateType, so every entry must report 0 or
        // 1.
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_name;
        private ImageView iv_close;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_close = (ImageView) itemView.findViewById(R.id.iv_close);
            // The listener is captured when the holder is created. A later setDeleteListener call
            // does not reach holders that already exist.
            iv_close.setOnClickListener(mDeleteListener);
        }

        public void showView(BusinessInfo info) {
            tv_name.setText(info.getBusName());
            // The tag is refreshed on every bind, so a recycled holder's close icon always points
            // at the entry currently shown.
            iv_close.setTag(info);
        }
    }

    class FootViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_add;

        public FootViewHolder(View itemView) {
            super(itemView);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
            // Same timing as the delete listener: setAddListener must be called before the footer
            // holder is created.
            iv_add.setOnClickListener(mAddListener);
        }
    }
}

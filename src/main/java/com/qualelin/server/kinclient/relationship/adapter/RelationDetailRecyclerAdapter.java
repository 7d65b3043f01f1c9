/*
 * Shows the items of one relation detail as a RecyclerView list, using a single row layout that
 * displays each item's name. The caller passes data in through setList, which also redraws the
 * whole list. getItemCount reports zero until a list is set, so RecyclerView does not call the
 * other callbacks while mList is null. Each item's getDateType picks the row type, and only type 0
 * is handled.
 */
package com.qualelin.server.kinclient.relationship.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.relationship.data.RelationDetailInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class RelationDetailRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<? extends BaseDataInfo> mList;

    public RelationDetailRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference as is, so later edits to that same list appear only after
     * another setList or notify call.
     */
    public void setList(List<? extends BaseDataInfo> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                // Inflating with a null parent drops the layout root's own size attributes, so
                // wrap-content params are applied explicitly on the next line.
                View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_item_relation_detail, null);
                item.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder = new ContentViewHolder(item);
                break;
            default:
                // Any getDateType value other than 0 ends up here, and the exception stops the
                // list from laying out.
                throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ContentViewHolder) {
            ContentViewHolder content_holder = (ContentViewHolder) viewHolder;
            // The cast expects every entry to be a RelationItemInfo even though the list is typed
            // as BaseDataInfo. A null entry is skipped, and the row keeps whatever it last showed.
            RelationDetailInfo.RelationItemInfo info = (RelationDetailInfo.RelationItemInfo) mList.get(position);
            if (info != null) {
                content_holder.showView(info);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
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

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void showView(RelationDetailInfo.RelationItemInfo item) {
            tv_name.setText(item.getName());
        }
    }
}

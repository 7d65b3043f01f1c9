/*
 * Renders a list of work relations in a RecyclerView. Row type 0 shows one relation, and row type
 * 1 shows a footer that binds no data. Click listeners for the whole row and for its two action
 * buttons are stored on the adapter and attached when each row holder is created. showView then
 * tags those views with the bound RelationInfo, so a listener can read which relation was tapped
 * from the clicked view's tag. The status value decides the status colour and whether the action
 * buttons appear.
 */
package com.qualelin.server.kinclient.relationship.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.relationship.data.RelationInfo;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class RelationRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<RelationInfo> mList;
    /**
     * This row click listener and the two below are read only in the IncidentViewHolder
     * constructor. They must be set before rows are first created, or existing rows keep the
     * earlier, possibly null, listener.
     */
    private View.OnClickListener mListener;
    private View.OnClickListener mActiveListener;
    private View.OnClickListener mRejectListener;

    public RelationRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List<RelationInfo> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public void setActiveListener(View.OnClickListener listener) {
        this.mActiveListener = listener;
    }

    public void setRejectListener(View.OnClickListener listener) {
        this.mRejectListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                // Passing a null parent drops the layout root's size attributes, so full-width,
                // wrap-content params are set explicitly.
                View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_item_relation, null);
                item.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder = new IncidentViewHolder(item);
                break;
            case 1:
                item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
                item.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder = new FootViewHolder(item);
                break;
            default:
                // Any getDateType value other than 0 or 1 lands here and throws.
                throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders fall through without binding, because FootViewHolder has no views to
        // fill.
        if (viewHolder instanceof IncidentViewHolder) {
            IncidentViewHolder incident_holder = (IncidentViewHolder) viewHolder;
            RelationInfo info = mList.get(position);
            if (info != null) {
                incident_holder.showView(info);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is no null check here. This depends on getItemCount returning zero while mList is
        // null, so RecyclerView never asks for a type in that state.
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    class IncidentViewHolder extends BaseRecyclerViewHolder {

        private View rootView;
        private TextView tv_time;
        private TextView tv_status;
        private TextView tv_company;
        private TextView tv_role;
        private TextView tv_active;
        private TextView tv_reject;

        public IncidentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.id_item);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_role = (TextView) itemView.findViewById(R.id.tv_role);
            tv_active = (TextView) itemView.findViewById(R.id.tv_active);
            tv_reject = (TextView) itemView.findViewById(R.id.tv_reject);

            // Listeners are attached once per holder, not on every bind. The tags set in showView
            // tell a shared listener which relation a click belongs to.
            rootView.setOnClickListener(mListener);
            tv_active.setOnClickListener(mActiveListener);
            tv_reject.setOnClickListener(mRejectListener);
        }

        public void showView(RelationInfo info) {
            tv_time.setText(info.getCreateTime());
            tv_status.setText(info.getStatus());
            tv_company.setText(info.getCompanyName());
            tv_role.setText(info.getRoleName());
            // Comparing with the literal first keeps a null status value from throwing. "1" and
            // "2" both hide the buttons but use different colours. Any other value, null included,
            // shows gray text with both buttons visible.
            if ("1".equals(info.getStatusValue())) {
                tv_status.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                VisibleUtil.gone(tv_active);
                VisibleUtil.gone(tv_reject);
            } else if ("2".equals(info.getStatusValue())) {
                tv_status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                VisibleUtil.gone(tv_active);
                VisibleUtil.gone(tv_reject);
            } else {
                tv_status.setTextColor(mContext.getResources().getColor(R.color.theme_gray));
                VisibleUtil.visible(tv_active);
                VisibleUtil.visible(tv_reject);
            }

            // Tags are reset on every bind because holders are recycled. Without this, a click on
            // a reused row would report the relation it showed earlier.
            tv_active.setTag(info);
            tv_reject.setTag(info);
            rootView.setTag(info);
        }
    }

    class FootViewHolder extends BaseRecyclerViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}

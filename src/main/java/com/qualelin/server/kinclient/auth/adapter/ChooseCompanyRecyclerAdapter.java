/*
 * RecyclerView adapter that lists company names. Each entry's getDateType chooses the layout: 0
 * for a company row, 1 for a footer. Tapping a company row calls the outside listener, whose view
 * argument carries the bound CompanyInfo as its tag. Footer rows bind no data.
 */
package com.qualelin.server.kinclient.auth.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.auth.data.CompanyInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseCompanyRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Entries of type 0 must be CompanyInfo, because onBindViewHolder casts them.
     */
    private List<? extends BaseDataInfo> mList;
    private Context mContext;
    private View.OnClickListener mListener;

    public ChooseCompanyRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept by reference, and the whole list is redrawn after it is replaced.
     */
    public void setList(List<? extends BaseDataInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Must be called before holders are created, because each ContentViewHolder captures the
     * listener in its constructor.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 0: content item, 1: footer
        if (viewType == 0) {
            // Inflated without a parent, so full-width, wrap-height params are set explicitly.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_choose_company, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new ContentViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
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
            // A null entry leaves the holder with whatever it showed before.
            CompanyInfo info = (CompanyInfo) mList.get(position);
            if (info != null) {
                contentHolder.showView(info);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the entry, so each entry must report 0 or 1.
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
        private View rootView;
        private TextView tv_name;

        public ContentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.id_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            // Attached once per holder, so changing the listener later does not affect holders
            // that already exist.
            rootView.setOnClickListener(mListener);
        }

        public void showView(CompanyInfo info) {
            tv_name.setText(info.getName());
            // The tag is refreshed on each bind, so a recycled row reports the company it
            // currently shows.
            rootView.setTag(info);
        }
    }

    class FootViewHolder extends BaseRecyclerViewHolder {

        /**
         * Footer holders keep the inflated layout unchanged and have nothing to bind.
         */
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * RecyclerView adapter that lists scope entries with a checkbox, plus footer rows whose contents
 * are hidden. It supports single or multiple selection. Selection state lives on the ScopeInfo
 * objects themselves: ItemClickListener changes it and calls notifyDataSetChanged, and showView
 * reads it back into the checkbox. Row clicks go to an outside listener that receives the entry
 * through the row's tag. The select area is shown only for level-3 entries. Row backgrounds are
 * rounded according to each row's position among the content entries.
 */
package com.qualelin.server.kinclient.auth.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.auth.data.ScopeInfo;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseBuildingRecyclerAdapter extends RecyclerView.Adapter {
    private List<? extends BaseDataInfo> mList;
    private Context mContext;
    private View.OnClickListener mListener;
    /**
     * Defaults to single selection. The flag decides both the click behaviour and which checkbox
     * drawable is used.
     */
    private boolean isSingleSelect = true;

    public ChooseBuildingRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<? extends BaseDataInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so the change applies when rows are next bound.
     */
    public void setSingleSelect(boolean single){
        isSingleSelect = single;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 0: content item, 1: footer
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_choose_project, null);
            // Inflated without a parent, so full-width params are set explicitly.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new ContentViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new FootViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            ScopeInfo info = (ScopeInfo) mList.get(position);
            if (info != null) {
                contentHolder.showView(info, position);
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

    // Counts only content items (type 0), excluding footers
    private int getDataSize() {
        // Called from each showView, so binding one row scans the whole list.
        int size = 0;
        if (mList == null || mList.size() <= 0) {
            return size;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != null) {
                // Null entries and footer entries are not counted.
                if (mList.get(i).getDateType() == 0) {
                    size++;
                }
            }
        }
        return size;
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {
        private View vRoot;
        private TextView tv_name;
        private View v_select;
        private CheckBox cb_select;

        public ContentViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            v_select = itemView.findViewById(R.id.id_select);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            // The outside listener is captured at holder creation, so setItemClickListener must be
            // called before the rows appear.
            vRoot.setOnClickListener(mListener);
        }

        public void showView(ScopeInfo info,int position) {
            tv_name.setText(info.getName());
            cb_select.setChecked(info.isSelect());
            v_select.setTag(info);
            // A new listener is built on each bind so that it holds the row's current position,
            // not the position it had when the holder was created.
            v_select.setOnClickListener(new ItemClickListener(position));
            vRoot.setTag(info);
            // Only level-3 entries show the select area. Other entries can only be tapped as a
            // whole row.
            if(info.getLevel() == 3){
                VisibleUtil.visible(v_select);
            } else {
                VisibleUtil.gone(v_select);
            }
            // With three content entries, position 0 gets the top-rounded background, 1 the plain
            // one, and 2 the bottom-rounded one. With a single entry, position 0 is both first and
            // last and gets the fully rounded background.
            if (position == 0) {
                if (position == getDataSize() - 1) {
                    vRoot.setBackgroundResource(R.drawable.selector_round_bg_white);
                } else {
                    vRoot.setBackgroundResource(R.drawable.selector_round_bg_white_top);
                }
            } else if (position == getDataSize() - 1) {
                vRoot.setBackgroundResource(R.drawable.selector_round_bg_white_bottom);
            } else {
                vRoot.setBackgroundResource(R.drawable.selector_bg_normal_item_white);
            }
            // The checkbox drawable follows the current mode on every bind.
            if(isSingleSelect){
                cb_select.setBackgroundResource(R.drawable.selector_cb_single);
            } else {
                cb_select.setBackgroundResource(R.drawable.selector_cb_multiple);
            }
        }
    }

    class FootViewHolder extends BaseRecyclerViewHolder {
        private View vSpace;
        private View vFoot;

        public FootViewHolder(View itemView) {
            super(itemView);
            vSpace = itemView.findViewById(R.id.id_space);
            vFoot = itemView.findViewById(R.id.tv_foot);
            // Footer rows keep their space but show neither the spacer nor the footer text.
            VisibleUtil.gone(vSpace);
            VisibleUtil.gone(vFoot);
        }
    }

    class ItemClickListener implements View.OnClickListener {
        int mIndex;

        public ItemClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Single mode: only the clicked index ends up selected. For example, clicking index 2
            // in a four-entry list sets entry 2 to true and entries 0, 1 and 3 to false, even if
            // entry 2 was already selected.
            if(mList != null && isSingleSelect){
                for(int i = 0; i < mList.size(); i++){
                    ScopeInfo info = (ScopeInfo) mList.get(i);
                    if(info != null){
                        if(i == mIndex){
                            info.setSelect(true);
                        } else {
                            info.setSelect(false);
                        }
                    }
                }
                notifyDataSetChanged();
            } else if(mList != null && mIndex < mList.size()){
                ScopeInfo info = (ScopeInfo) mList.get(mIndex);
                info.setSelect(!info.isSelect());
                // Rebinds every row so that the checkboxes show the new flags.
                notifyDataSetChanged();
            }

        }
    }
}

/*
 * Shows a list of projects in a RecyclerView, where each content row has a name and a check box,
 * and rows of view type 1 use a footer layout whose two child views are passed to
 * VisibleUtil.gone. setList hands over the list and redraws it. onCreateViewHolder picks each
 * row's layout from the item's getDateType, and onBindViewHolder fills content rows through
 * ContentViewHolder.showView. Tapping a row's select area runs an ItemClickListener that changes
 * isSelect on the shared list items, clearing all others in single-select mode, and then redraws
 * every row. Taps on the whole row go to the listener given to setItemClickListener.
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

import com.qualelin.server.kinclient.auth.data.ProjectInfo;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 选择项目和留白的RecyclerView适配器
 */
public class ChooseProjectRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Only the reference is stored, so the selection changes made by ItemClickListener land in the
     * same list object the caller passed in.
     */
    private List<? extends BaseDataInfo> mList;
    private View.OnClickListener mListener;
    private boolean isSingleSelect = true;   //类型：默认单选
    private Context mContext;

    public ChooseProjectRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置适配器数据
     *
     * @param list
     */
    public void setList(List<? extends BaseDataInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 设置是否单选
     * @param singleSelect
     */
    public void setSingleSelect(boolean singleSelect) {
        // Nothing is redrawn here, so rows already on screen keep their old check box style until
        // they are bound again, while clicks use the new mode at once.
        isSingleSelect = singleSelect;
    }

    /**
     * The listener is attached when a ContentViewHolder is built, so it has to be set before rows
     * are created; holders made earlier keep whatever value, possibly null, was set at that time.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 解决宽度不能占满的问题
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The view type comes from getItemViewType: 0 builds a project row, 1 builds the footer,
        // and any other value throws.
        switch (viewType) {
            case 0:
                // Inflating with a null parent drops the layout's own root size, so the
                // MATCH_PARENT width is applied by hand on the next line.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_recycler_item_choose_project, null);
                view.setLayoutParams(layoutParams);
                holder = new ContentViewHolder(view);
                break;
            case 1:
                View footView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_recycler_item_foot, null);
                footView.setLayoutParams(layoutParams);
                holder = new FootViewHolder(footView);
                break;
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows carry no data and need no binding; a null item leaves the row's earlier
        // content in place.
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            ProjectInfo info = (ProjectInfo) mList.get(position);
            if (info != null) {
                contentViewHolder.showView(info, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks for types while getItemCount is above zero, which needs mList to
        // be non-null.
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Counts only content items of type 0 and skips nulls, so footers do not count. Example: three
     * projects plus one footer gives 3, which showView uses to find the last project row at
     * position 2.
     */
    private int getDataSize() {
        if (mList != null && mList.size() > 0) {
            int size = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i) != null && mList.get(i).getDateType() == 0) {
                    size++;
                }
            }
            return size;
        }
        return 0;
    }

    class FootViewHolder extends BaseRecyclerViewHolder {

        private View vSpace;
        private View vFoot;

        public FootViewHolder(View itemView) {
            super(itemView);

            vSpace = itemView.findViewById(R.id.id_space);
            vFoot = itemView.findViewById(R.id.tv_foot);
            VisibleUtil.gone(vSpace);
            VisibleUtil.gone(vFoot);
        }
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {

        private View vRoot, v_select;
        private TextView tv_name;
        private CheckBox cb_select;

        public ContentViewHolder(View itemView) {
            super(itemView);

            vRoot = itemView.findViewById(R.id.id_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            v_select = itemView.findViewById(R.id.id_select);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);

            vRoot.setOnClickListener(mListener);
        }

        public void showView(ProjectInfo info, int position) {
            tv_name.setText(info.getProjectName());
            cb_select.setChecked(info.isSelect());
            // Both views carry the ProjectInfo as a tag, so click listeners can tell which project
            // was tapped.
            v_select.setTag(info);
            // A fresh listener is made on each bind because the position it captures changes as
            // holders are reused for other rows.
            v_select.setOnClickListener(new ItemClickListener(position));
            vRoot.setTag(info);

            // Picks the rounded corners from the row's place among content rows. With three
            // projects, position 0 gets the top shape, 1 the plain one and 2 the bottom shape.
            // With one project, position 0 is also the last and gets the shape rounded at both
            // ends.
            if (position == 0) {
                // 只有一个项目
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

            // CheckBox区分多选单选，默认为单选
            if (isSingleSelect) {
                cb_select.setBackgroundResource(R.drawable.selector_cb_single);
            } else {
                cb_select.setBackgroundResource(R.drawable.selector_cb_multiple);
            }
        }
    }

    class ItemClickListener implements View.OnClickListener {

        private int mIndex;

        public ItemClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {

            // 单选情况需要在计数列表中先都设置为false
            if (mList != null && isSingleSelect) {

                // Example: with three items and mIndex 1, items 0 and 2 become unselected and item
                // 1 selected. Tapping a row that is already selected keeps it selected. The full
                // redraw then updates every check box.
                for (int i = 0; i < mList.size(); i++) {
                    ProjectInfo countInfo = (ProjectInfo) mList.get(i);
                    if (countInfo != null) {
                        if (i == mIndex) {
                            countInfo.setSelect(true);
                        } else {
                            countInfo.setSelect(false);
                        }
                    }
                }
                notifyDataSetChanged();

            } else if (mList != null && mIndex < mList.size()){
                // 支持多选的情况下，点击即切换选择状态
                ProjectInfo info = (ProjectInfo) mList.get(mIndex);
                // In multi-select mode, only the tapped item flips its state and the others stay
                // as they are.
                info.setSelect(!info.isSelect());
                notifyDataSetChanged();
            }
        }
    }
}

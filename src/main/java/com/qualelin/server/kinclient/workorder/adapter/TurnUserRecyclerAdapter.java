/*
 * Lists users that a work item can be handed to, each with an avatar, name, phone and select
 * checkbox, followed by optional footer rows. Row kinds come from getDateType: 0 for a
 * TurnUserInfo row and 1 for a footer. Each bound row gets an ItemClickListener for its position.
 * That listener updates the select flags in the shared list, rebinds, and then forwards the click
 * to the listener from setItemClickListener. isSingleSelect decides both the click behavior and
 * the checkbox drawable. The count of user rows from getDataSize decides which rows get rounded
 * top or bottom corners.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.workorder.data.TurnUserInfo;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.circleimageview.CircularImageView;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 转交人列表 - 适配器
 */
public class TurnUserRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Defaults to single selection. Changing it does not refresh, so rows bound earlier keep their
     * old checkbox style until they are rebound.
     */
    private boolean isSingleSelect = true;

    private Context mContext;
    private View.OnClickListener mListener;

    private List<? extends BaseDataInfo> mList;

    public TurnUserRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<? extends BaseDataInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setSingleSelect(boolean singleSelect) {
        this.isSingleSelect = singleSelect;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_turn_user, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ContentViewHolder holder = new ContentViewHolder(view);
            return holder;
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            FootViewHolder holder = new FootViewHolder(view);
            return holder;
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            TurnUserInfo turnUserInfo = (TurnUserInfo) mList.get(position);
            if (turnUserInfo != null) {
                GlideUtil.loadImage(mContext, turnUserInfo.getProfilePhoto(),
                        contentHolder.iv_headpic, R.drawable.pic_headpic_male);
                contentHolder.tv_name.setText(turnUserInfo.getUserName());
                // The tv_job view shows the user's phone number.
                contentHolder.tv_job.setText(turnUserInfo.getPhone());
                contentHolder.cb_select.setChecked(turnUserInfo.isSelect());

                // The tag lets the outer listener find the clicked user from the view.
                contentHolder.vRoot.setTag(turnUserInfo);
                // A new listener is created on every bind so it carries the current position.
                contentHolder.vRoot.setOnClickListener(new ItemClickListener(position));
                // 首尾条目使用圆角背景
                if (position == 0) {
                    // Position is compared with the count of user rows rather than getItemCount,
                    // so trailing footer rows do not stop the last user from getting bottom
                    // corners. Example: for [user, user, user, footer], position 0 gets top
                    // corners, position 1 a plain white background, and position 2 bottom corners.
                    // A single user gets corners on all sides.
                    if (position == getDataSize() - 1) {
                        contentHolder.vRoot.setBackgroundResource(R.drawable.round_bg_normal);
                    } else {
                        contentHolder.vRoot.setBackgroundResource(R.drawable.round_bg_normal_top);
                    }
                } else if (position == getDataSize() - 1) {
                    contentHolder.vRoot.setBackgroundResource(R.drawable.round_bg_normal_bottom);
                } else {
                    contentHolder.vRoot.setBackgroundResource(R.color.theme_white);
                }

                // The checkbox look follows the mode: a single-choice drawable or a
                // multiple-choice one.
                if (isSingleSelect) {
                    contentHolder.cb_select.setBackgroundResource(R.drawable.selector_cb_single);
                } else {
                    contentHolder.cb_select.setBackgroundResource(R.drawable.selector_cb_multiple);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // mList and each of its elements must be non-null. Any type other than 0 or 1 makes
        // onCreateViewHolder throw.
        int tempType = mList.get(position).getDateType();
        return tempType;
    }

    @Override
    public int getItemCount() {
        return null == mList ? 0 : mList.size();
    }

    /**
     * Counts non-null elements of type 0, which are the user rows, skipping footers and nulls.
     * Returns 0 for a null or empty list. It scans the whole list, so each bind costs time in
     * proportion to the list length.
     */
    private int getDataSize() {
        int dataSize = 0;
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i) != null && mList.get(i).getDateType() == 0) {
                    dataSize++;
                }
            }
        }
        return dataSize;
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {
        private View vRoot;
        private CircularImageView iv_headpic;
        private TextView tv_name;
        private TextView tv_job;
        private CheckBox cb_select;

        public ContentViewHolder(View view) {
            super(view);
            vRoot = view.findViewById(R.id.id_root);
            iv_headpic = (CircularImageView) view.findViewById(R.id.iv_headpic);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_job = (TextView) view.findViewById(R.id.tv_job);
            cb_select = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }

    class FootViewHolder extends BaseRecyclerViewHolder {
        private View vSpace;
        private View vFoot;

        public FootViewHolder(View view) {
            super(view);
            vSpace = view.findViewById(R.id.id_space);
            vFoot = view.findViewById(R.id.tv_foot);
            VisibleUtil.visible(vSpace);
            VisibleUtil.invisible(vFoot);
        }
    }

    /**
     * Holds the adapter position captured at bind time. Every click ends in notifyDataSetChanged,
     * so rows are rebound and get fresh listeners with current positions.
     */
    class ItemClickListener implements View.OnClickListener {

        private int mIndex;

        public ItemClickListener(int index) {
            this.mIndex = index;
        }

        @Override
        public void onClick(View view) {
            // In single mode, the clicked element is set selected and every other non-null element
            // is cleared, so at most one user stays selected.
            if (mList != null && isSingleSelect) {
                for (int i = 0; i < mList.size(); i++) {
                    TurnUserInfo turnUserInfo = (TurnUserInfo) mList.get(i);
                    if (turnUserInfo != null) {
                        if (i == mIndex) {
                            turnUserInfo.setSelect(true);
                        } else {
                            turnUserInfo.setSelect(false);
                        }
                    }
                }
                notifyDataSetChanged();
            } else if (mList != null && mIndex < mList.size()) {
                TurnUserInfo turnUserInfo = (TurnUserInfo) mList.get(mIndex);
                turnUserInfo.setSelect(!turnUserInfo.isSelect());
                notifyDataSetChanged();
            }

            // The external listener runs after the flags are updated, so it sees the new
            // selection.
            if (mListener != null) {
                mListener.onClick(view);
            }
        }
    }
}

/*
 * Shows the operation buttons of a work order as rounded card rows, and splits ordinary buttons
 * and system buttons into two separate groups. The caller passes the ButtonInfo list through
 * setList, which redraws everything. The caller passes a click listener through
 * setItemClickListener, and each row's clickable view takes that listener when its holder is
 * built. onBindViewHolder picks each row's background, divider and gap from its position and from
 * getSysFirstPosition, which scans the same list for the first system button.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class WorkOrderOperateRecyclerAdapter extends RecyclerView.Adapter{

    private View.OnClickListener mListener;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<IncidentDetailInfo.ButtonInfo> mList;

    public WorkOrderOperateRecyclerAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<IncidentDetailInfo.ButtonInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated without a parent, the row has no layout params, so full width and wrapped
            // height are set by hand.
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_workorder_detail_operate , null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new ContentViewHolder(view);
        } else if (1 == viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_foot , null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new FootViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder holder1 = (ContentViewHolder) holder;
            // Each bind resets the divider, gap and background, because recycled holders keep
            // whatever an earlier position set.
            IncidentDetailInfo.ButtonInfo item = mList.get(position);
            if (item != null) {
                holder1.tv_name.setText(item.getOperateName());
                // The ButtonInfo is stored on the clickable view as its tag, so a click listener
                // can read it back from the clicked view.
                holder1.v_item.setTag(item);
                // The first row has no divider above it and is rounded all round if it is the only
                // row, else only on top. Later rows show the divider and round the bottom only
                // when they are last. Example with 4 rows and no system button: top, plain, plain,
                // bottom.
                if (position == 0) {
                    VisibleUtil.invisible(holder1.v_cutline);
                    if (position == getItemCount() - 1) {//只有第一个的时候
                        holder1.v_item.setBackgroundResource(R.drawable.selector_round_bg_white);
                    } else {
                        holder1.v_item.setBackgroundResource(R.drawable.selector_round_bg_white_top);
                    }
                } else {
                    //非第一个
                    if (position == getItemCount() - 1) {
                        VisibleUtil.visible(holder1.v_cutline);
                        holder1.v_item.setBackgroundResource(R.drawable.selector_round_bg_white_bottom);
                    } else {
                        VisibleUtil.visible(holder1.v_cutline);
                        holder1.v_item.setBackgroundResource(R.drawable.selector_bg_normal_item_white);
                    }
                }

                // The gap is hidden by default and shown again only above the first system button.
                VisibleUtil.gone(holder1.v_space);
                int position1 = getSysFirstPosition();//系统按钮第一个的位置
                // A result of 0 needs no split, because row 0 already starts a group, and -1 means
                // there is no system button. Example: 4 rows with system buttons from index 2 give
                // row 0 top, row 1 bottom, row 2 gap plus top, row 3 bottom.
                if (position1 > 0) {
                    if (position == position1) {//系统按钮第一个的位置
                        VisibleUtil.visible(holder1.v_space);
                        VisibleUtil.invisible(holder1.v_cutline);

                        if (position == getItemCount() - 1) {//只有第一个的时候
                            holder1.v_item.setBackgroundResource(R.drawable.selector_round_bg_white);
                        } else {
                            holder1.v_item.setBackgroundResource(R.drawable.selector_round_bg_white_top);
                        }
                    }

                    // The last ordinary row closes the first group: fully rounded if it is also
                    // row 0, else rounded on the bottom.
                    if (position == (position1 - 1)) {//非系统按钮最后一个的位置
                        if (position == 0) {//只有第一个的时候
                            holder1.v_item.setBackgroundResource(R.drawable.selector_round_bg_white);
                        } else {
                            holder1.v_item.setBackgroundResource(R.drawable.selector_round_bg_white_bottom);
                        }

                    }
                }
            }
        }
    }
    @Override
    public int getItemCount() {
        // A null list shows no rows, so setList(null) empties the view.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_name;
        private View v_item;
        private View v_cutline;
        private View v_space;

        public ContentViewHolder(View view) {
            super(view);
            v_item = view.findViewById(R.id.id_item);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            v_cutline = view.findViewById(R.id.id_cutline);
            v_space = view.findViewById(R.id.id_space);
            // The listener is bound once per holder, so a listener set later does not reach rows
            // that already exist.
            v_item.setOnClickListener(mListener);
        }


    }

    class FootViewHolder extends BaseRecyclerViewHolder {
        public FootViewHolder(View view) {
            super(view);

        }
    }

    //系统按钮第一个的位置
    private int getSysFirstPosition() {
        // Returns the index of the first non-null entry flagged as a system operation, or -1 when
        // the list is null, empty or has none. It skips null entries and runs again on every bind.
        int position = -1;
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                IncidentDetailInfo.ButtonInfo buttonInfo = mList.get(i);
                if (buttonInfo != null) {
                    if (buttonInfo.isSysOperate()) {//系统操作
                        position = i;
                        break;
                    }
                }
            }
        }

        return position;
    }
}

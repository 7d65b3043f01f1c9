/*
 * Shows a list of options as check rows where each tap toggles only the tapped option, so any
 * number of options can be selected. The adapter binds each non-null item from the caller's list
 * to a holder. The holder's click handler flips that item's isSelect string between "1" and "0",
 * updates its checkbox directly, and then forwards the click to the listener from
 * setItemClickListener. Selection state stays in the caller's list objects, and the caller reads
 * it after clicks.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 多选勾选适配器
 */
public class PlanWorkChoiceRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * When true, rows are bound with no click handler, so selections are read-only. Setting it
     * does not rebind, so it applies only to rows bound afterwards.
     */
    private boolean isFinished = false;

    private Context mContext;
    private View.OnClickListener mListener;

    private List<PlanWorkDetailInfo.PlanWorkStepSelectInfo> mList;

    public PlanWorkChoiceRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<PlanWorkDetailInfo.PlanWorkStepSelectInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_choice_entry, null);
        vRoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewHolder viewHolder = new ViewHolder(vRoot);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // getItemCount returns 0 for a null list, so binding only happens when mList is set.
        PlanWorkDetailInfo.PlanWorkStepSelectInfo info = mList.get(position);
        if (info != null) {
            viewHolder.setView(info);
        }
    }

    @Override
    public int getItemCount() {
        return null == mList ? 0 : mList.size();
    }

    class ViewHolder extends BaseRecyclerViewHolder {

        private View v_item;
        private CheckBox cb_select;
        private TextView tv_select;

        public ViewHolder(View itemView) {
            super(itemView);
            v_item = itemView.findViewById(R.id.id_item);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            tv_select = (TextView) itemView.findViewById(R.id.tv_select);
            // setView overwrites this listener on each bind, either with null or with the toggling
            // handler.
            v_item.setOnClickListener(mListener);
        }

        public void setView(final PlanWorkDetailInfo.PlanWorkStepSelectInfo info) {
            cb_select.setChecked("1".equals(info.getIsSelect()));
            tv_select.setText(info.getSelectVal());

            if (isFinished) {
                v_item.setOnClickListener(null);
            } else {
                v_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any value other than "1", including null, is treated as unselected and
                        // becomes "1"; "1" becomes "0". Only this row's checkbox is updated, with
                        // no adapter refresh, because no other row changes.
                        info.setIsSelect("1".equals(info.getIsSelect()) ? "0" : "1");
                        cb_select.setChecked("1".equals(info.getIsSelect()));
                        if (mListener != null) {
                            mListener.onClick(v);
                        }
                    }
                });
            }
        }
    }
}

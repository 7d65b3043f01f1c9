/*
 * Shows a list of score strings as single-choice rows, but keeps the selection in one OptionInfo's
 * scoreSelect instead of per item. A row is checked when its string equals scoreSelect. Tapping a
 * row writes that row's string into the OptionInfo, redraws all rows and forwards the click to the
 * listener from setItemClickListener. Because the match is by value, duplicate strings in the list
 * all show as checked together. setIsFinished takes effect only on the next bind.
 */
package com.qualelin.server.kinclient.interview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.interview.data.TemplateInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class TemplateScoreRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<String> mList;
    /**
     * The caller's option object; taps write the chosen score into it directly, so the caller sees
     * the answer without a callback.
     */
    private TemplateInfo.OptionInfo mInfo;

    private boolean isFinished = false;

    private View.OnClickListener mListener;

    public TemplateScoreRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List<String> list, TemplateInfo.OptionInfo info) {
        mList = list;
        mInfo = info;
        notifyDataSetChanged();
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_recycler_item_template_score_entry, null);
        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(typeParams);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // getItemCount returns 0 for a null list, so get is only reached with a list present; a
        // null string skips setView and leaves a recycled row unchanged.
        String info = mList.get(position);
        if (null != info) {
            viewHolder.setView(info, position);
        }
    }

    @Override
    public int getItemCount() {
        if (null == mList) {
            return 0;
        }
        return mList.size();
    }

    class ViewHolder extends BaseRecyclerViewHolder {

        private View v_item;
        private CheckBox cb_select;
        private TextView tv_select;

        public ViewHolder(View itemView) {
            super(itemView);
            v_item = itemView.findViewById(R.id.id_item);
            cb_select = itemView.findViewById(R.id.cb_select);
            tv_select = itemView.findViewById(R.id.tv_select);
            v_item.setOnClickListener(mListener);
        }

        public void setView(String info, final int index) {
            // Example: if scoreSelect is "3" and the list is ["1","3","5"], only the middle row is
            // checked; a null or empty scoreSelect checks no row.
            if (null != mInfo && !TextUtils.isEmpty(mInfo.getScoreSelect())
                    && mInfo.getScoreSelect().equals(info)) {
                cb_select.setChecked(true);
            } else {
                cb_select.setChecked(false);
            }

            tv_select.setText(info);

            if (isFinished) {
                v_item.setOnClickListener(null);
            } else {
                v_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index was captured at bind time, so the size check skips the write if
                        // the list has been replaced by a shorter one before the rows were
                        // redrawn.
                        if (null != mList && index < mList.size() && null != mInfo) {
                            mInfo.setScoreSelect(mList.get(index));
                        }
                        // Every row is redrawn so that the row holding the previous score becomes
                        // unchecked.
                        notifyDataSetChanged();

                        if (null != mListener) {
                            mListener.onClick(v);
                        }
                    }
                });
            }
        }
    }
}

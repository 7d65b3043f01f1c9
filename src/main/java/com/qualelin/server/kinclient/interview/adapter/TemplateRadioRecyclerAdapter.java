/*
 * Shows a list of ContentInfo options as single-choice rows, where each row's checkbox mirrors the
 * item's select flag and its text shows the option value. Tapping a row sets the flag on that item
 * only, clears it on every other item in the list, redraws all rows, and then forwards the click
 * to the listener from setItemClickListener. The list is held by reference, so these selection
 * changes are written straight into the caller's ContentInfo objects. setIsFinished does not
 * refresh anything, so call it before setList for the read-only state to show.
 */
package com.qualelin.server.kinclient.interview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class TemplateRadioRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<TemplateInfo.ContentInfo> mList;

    /**
     * When true, setView removes the row click listener so the selection can't change; rows
     * already bound keep their old listener until they are bound again.
     */
    private boolean isFinished = false;

    /**
     * Read when a ViewHolder is built and on each tap, so holders created before
     * setItemClickListener was called start with a null listener.
     */
    private View.OnClickListener mListener;

    public TemplateRadioRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List<TemplateInfo.ContentInfo> list) {
        mList = list;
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
                inflate(R.layout.layout_recycler_item_template_radio_entry, null);
        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(typeParams);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // No null check is needed on mList here because getItemCount returns 0 for a null list, so
        // no position is ever requested. A null item skips setView, so a recycled row keeps its
        // previous content.
        TemplateInfo.ContentInfo info = mList.get(position);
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
            // This listener lasts only until setView runs, which replaces it with null or with the
            // selecting handler; a row bound to a null item keeps it.
            v_item.setOnClickListener(mListener);
        }

        public void setView(TemplateInfo.ContentInfo info, final int index) {
            cb_select.setChecked(info.isSelect());
            tv_select.setText(info.getOpVal());
            if (isFinished) {
                v_item.setOnClickListener(null);
            } else {
                // index is the position at bind time; notifyDataSetChanged below rebinds every
                // row, so each handler is recreated with fresh positions.
                v_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mList) {
                            // Enforces a single selection: for example, tapping index 2 in a list
                            // of 4 leaves only item 2 true and the other three false.
                            for (int i = 0; i < mList.size(); i++) {
                                TemplateInfo.ContentInfo info = mList.get(i);
                                if (index == i) {
                                    info.setSelect(true);
                                } else {
                                    info.setSelect(false);
                                }
                            }
                        }
                        // The whole list is redrawn because the row that was selected before may
                        // be anywhere and must show as unchecked.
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

/*
 * Shows the options of a template entry as rows that can be checked, and keeps each option's
 * selected flag in its model. Every row uses the same layout, with a checkbox and the option text.
 * Each bind sets the row's click behaviour again. In finished mode the row ignores taps. Otherwise
 * a tap flips the option's selected flag, updates the checkbox and then passes the tap on to the
 * outer click listener.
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

public class TemplateCheckRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<TemplateInfo.ContentInfo> mList;
    private View.OnClickListener mListener;
    /**
     * Read only while a row is bound, so changing the mode takes effect on rows that are bound
     * after the change.
     */
    private boolean isFinished = false;

    public TemplateCheckRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<TemplateInfo.ContentInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * No redraw is requested here; to make visible rows follow the new mode at once, call setList
     * or notify the adapter afterwards.
     */
    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single row kind, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_template_check_entry, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always succeeds, because onCreateViewHolder only ever creates a ViewHolder.
        ViewHolder itemHolder = (ViewHolder) holder;
        TemplateInfo.ContentInfo info = mList.get(position);
        if (info != null) {
            itemHolder.setView(info);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends BaseRecyclerViewHolder {

        private View v_item;
        private CheckBox cb_select;
        private TextView tv_select;

        public ViewHolder(View item) {
            super(item);
            v_item = item.findViewById(R.id.id_item);
            cb_select = item.findViewById(R.id.cb_select);
            tv_select = item.findViewById(R.id.tv_select);
            // The listener set here is replaced the first time setView runs, before the row can be
            // tapped.
            v_item.setOnClickListener(mListener);
        }

        public void setView(TemplateInfo.ContentInfo info) {
            cb_select.setChecked(info.isSelect());
            tv_select.setText(info.getOpVal());
            // Taking the listener away in finished mode leaves the checkbox showing its current
            // state and makes taps do nothing.
            if(isFinished) {
                v_item.setOnClickListener(null);
            }else {
                v_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The model is changed in place, so the new selection stays in the
                        // caller's list and is shown again when the row is rebound.
                        info.setSelect(!info.isSelect());
                        cb_select.setChecked(info.isSelect());
                        // The outer listener is read when the tap happens, so a listener set after
                        // binding is still called, after the model has been updated.
                        if(mListener != null) {
                            mListener.onClick(view);
                        }
                    }
                });
            }
        }
    }

}

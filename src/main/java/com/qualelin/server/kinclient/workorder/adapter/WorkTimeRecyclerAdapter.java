/*
 * Lists each worker's name with the actual working time, one row per WorkTimeInfo given through
 * setList, which redraws the list. onBindViewHolder skips null entries and hands the rest to the
 * holder's showView. showView fills both text fields and hides the divider under the last row.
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

public class WorkTimeRecyclerAdapter extends RecyclerView.Adapter{

    private View.OnClickListener mListener;

    private Context mContext;

    private List<IncidentDetailInfo.WorkTimeInfo> mList;

    public WorkTimeRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<IncidentDetailInfo.WorkTimeInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position reports type 0, so any other type is treated as an error.
        if (viewType == 0) {
            // Inflated with no parent, so match-parent width and wrap-content height are set
            // explicitly for each row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_work_time , null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new ContentViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder holder1 = (ContentViewHolder) holder;
            // Only called for positions below getItemCount, which is the list size, so the list is
            // non-null here.
            IncidentDetailInfo.WorkTimeInfo item = mList.get(position);
            if (item != null) {
                holder1.showView(item ,position);
            }
        }
    }
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_name;
        private TextView tv_time;
        private View v_cutline;

        public ContentViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            v_cutline = view.findViewById(R.id.id_cutline);
        }

        public void showView(IncidentDetailInfo.WorkTimeInfo info ,int position){
            tv_name.setText(info.getName());
            tv_time.setText(info.getActualWorkingTimeStr());

            // getItemCount is the outer adapter's count, so with 3 rows the divider shows under
            // rows 0 and 1 and is gone under row 2. Both branches set the divider because holders
            // are reused.
            if (position == getItemCount() - 1){
                VisibleUtil.gone(v_cutline);
            }else {
                VisibleUtil.visible(v_cutline);
            }
        }
    }
}

/*
 * Shows a list of interview records as rows, with a footer row, and reports taps on a record
 * through one click listener. Each item's getDateType value picks the layout: 0 builds a content
 * row and 1 builds a footer row. Binding fills a content row with the time, the title, a client
 * and interviewer line, and a status label. It also stores the InterviewInfo as the row's tag. The
 * click listener must be set before rows are built, because each row takes it only in its
 * constructor.
 */
package com.qualelin.server.kinclient.interview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.interview.data.InterviewInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class InterviewRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<InterviewInfo> mList;
    private View.OnClickListener mListener;

    public InterviewRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the whole list and redraws every row; a null list gives zero rows, but a null item
     * would break getItemViewType.
     */
    public void setList(List<InterviewInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Rows that already exist keep whatever listener was present when they were built.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // A layout inflated with no parent has no layout parameters, so a full-width,
            // wrap-content size is set here explicitly.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_interview, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new ContentViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new FootViewHolder(view);
        } else {
            // Only the types 0 and 1 are handled; any other value throws an exception.
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows get no data; only content rows are filled in from the model.
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            InterviewInfo info = mList.get(position);
            if (info != null) {
                contentHolder.showView(info);
            }
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // The view type comes straight from the model's getDateType value, so each InterviewInfo
        // decides which kind of row it gets.
        return mList.get(pos).getDateType();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {

        private View v_item;
        private TextView tv_time;
        private TextView tv_status;
        private TextView tv_name;
        private TextView tv_customer;

        public ContentViewHolder(View item) {
            super(item);
            v_item = item.findViewById(R.id.id_item);
            tv_time = item.findViewById(R.id.tv_time);
            tv_status = item.findViewById(R.id.tv_status);
            tv_name = item.findViewById(R.id.tv_name);
            tv_customer = item.findViewById(R.id.tv_customer);
            // The listener is captured at the time the row is built and stays for every item this
            // row shows later.
            v_item.setOnClickListener(mListener);
        }

        public void showView(InterviewInfo model) {
            tv_time.setText(model.getInterviewTime());
            tv_name.setText(model.getName());
            // Builds one line naming the interviewed client and the interviewer.
            tv_customer.setText(String.format("访谈客户：%s，访谈人：%s", model.getClientName(), model.getInterviewor()));
            // A status of "1" shows a draft label in the gray theme color, and "2" shows a
            // completed label in the main theme color. Any other value, null included, empties the
            // label and leaves its color unchanged.
            if("1".equals(model.getInterviewStatus())) {
                tv_status.setText("草稿");
                tv_status.setTextColor(mContext.getResources().getColor(R.color.theme_gray));
            }else if("2".equals(model.getInterviewStatus())) {
                tv_status.setText("已完成");
                tv_status.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            }else {
                tv_status.setText("");
            }
            // The click listener gets the tapped view, and it can read the tapped InterviewInfo
            // back from this tag.
            v_item.setTag(model);
        }
    }

    class FootViewHolder extends BaseRecyclerViewHolder {

        /**
         * The footer layout is shown as it was inflated, with nothing hidden or filled in.
         */
        public FootViewHolder(View item) {
            super(item);
        }
    }

}

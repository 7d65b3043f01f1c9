/*
 * Lists the workers on a work order, one row per WorkTimeInfo, showing name, a role tag, a
 * percentage share and a standard working time. setList swaps in the list and redraws.
 * onBindViewHolder skips null entries and calls the holder's showView. The role tag's text,
 * background and text color come from the item's type code, and its colors are read through the
 * Context given to the constructor.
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

public class WorkWorkerRecyclerAdapter extends RecyclerView.Adapter{

    private View.OnClickListener mListener;

    /**
     * The holders use this to read the role-tag colors.
     */
    private Context mContext;

    private List<IncidentDetailInfo.WorkTimeInfo> mList;

    public WorkWorkerRecyclerAdapter(Context context) {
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
        if (viewType == 0) {
            // Inflated without a parent, so match-parent width and wrap-content height are set
            // here.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_work_worker , null);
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
            IncidentDetailInfo.WorkTimeInfo item = mList.get(position);
            if (item != null) {
                holder1.showView(item);
            }
        }
    }
    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_ratio;
        private TextView tv_standard;

        public ContentViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_ratio = (TextView) view.findViewById(R.id.tv_ratio);
            tv_standard = (TextView) view.findViewById(R.id.tv_standard);
        }

        /**
         * Every field, including the tag's visibility, is set on each call, because recycled
         * holders keep values from earlier rows.
         */
        public void showView(IncidentDetailInfo.WorkTimeInfo info){
            tv_name.setText(info.getName());

            // The code is compared as a string. "1" is the main executor, with a filled theme
            // badge and white text. "2" is a past executor, with a bordered badge in theme color.
            // "3" is a collaborator, with a yellow badge. Any other value, null included, hides
            // the tag.
            if ("1".equals(info.getType())){//主执行人
                VisibleUtil.visible(tv_type);
                tv_type.setText("主执行人");
                tv_type.setBackgroundResource(R.drawable.round_bg_theme);
                tv_type.setTextColor(mContext.getResources().getColor(R.color.theme_white));
            }else if ("2".equals(info.getType())){//历史执行人
                VisibleUtil.visible(tv_type);
                tv_type.setText("历史执行人");
                tv_type.setBackgroundResource(R.drawable.round_border_bg_theme);
                tv_type.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            }else if ("3".equals(info.getType())){//协作人
                VisibleUtil.visible(tv_type);
                tv_type.setText("协作人");
                tv_type.setBackgroundResource(R.drawable.round_bg_yellow);
                tv_type.setTextColor(mContext.getResources().getColor(R.color.theme_white));
            }else {
                VisibleUtil.gone(tv_type);
            }

            // Percentage and working time are shown as given, with no formatting here.
            tv_ratio.setText(info.getPercentage());
            tv_standard.setText(info.getWorkingTimeStr());
        }
    }
}

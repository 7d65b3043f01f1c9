/*
 * Lists InterviewTemplateInfo entries as tappable name rows followed by footer rows. Each entry's
 * getDateType picks the row kind: 0 gives a content row, 1 gives a footer with its space and text
 * hidden, and any other value throws. Content rows forward their clicks to one outer listener and
 * carry their template as the view tag, so a click can be traced back to the template. Each row's
 * background and divider come from comparing its position with the number of type-0 entries.
 */
package com.qualelin.server.kinclient.interview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.interview.data.InterviewTemplateInfo;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseModelRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, kept by reference; setList replaces it and redraws all rows.
     */
    private List<? extends BaseDataInfo> mList;
    private Context mContext;

    private View.OnClickListener mListener;

    public ChooseModelRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<? extends BaseDataInfo> list){
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * The listener is copied into each holder when the holder is built, so setting it after rows
     * exist does not reach those rows.
     */
    public void setItemClickListener(View.OnClickListener listener){
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gives a content row and type 1 a footer; getDateType values outside these two
        // throw.
        if(viewType == 0){
            // The row is inflated with no parent, so the layout params on the next lines supply
            // full width and content height.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_choose_model, null);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(param);
            return new ContentViewHolder(itemView);
        } else if (1 == viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(param);
            return new FootViewHolder(itemView);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ContentViewHolder){
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // The cast means every type-0 entry must be an InterviewTemplateInfo.
            InterviewTemplateInfo info = (InterviewTemplateInfo) mList.get(position);
            if(info == null){
                return;
            }
            contentViewHolder.showView(info, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the row kind from the entry itself, so both the list and the entry must be
        // non-null here.
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        if(mList == null){
            return 0;
        }
        return mList.size();
    }

    /**
     * Counts non-null type-0 entries only. Example: four templates and one footer gives 4, so
     * position 3 is treated as the last row.
     */
    private int getDataSize(){
        int count = 0;
        if(mList == null || mList.size() <= 0){
            return count;
        }

        for(int i = 0; i < mList.size(); i++){
            BaseDataInfo data = mList.get(i);
            if(data == null){
                continue;
            }

            if(data.getDateType() == 0){
                count++;
            }
        }
        return count;
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {

        private View v_item;
        private TextView tv_name;
        private ImageView iv_arrow;
        private View v_cutline;

        public ContentViewHolder(View view) {
            super(view);
            v_item = view.findViewById(R.id.id_item);
            tv_name = view.findViewById(R.id.tv_name);
            iv_arrow = view.findViewById(R.id.iv_arrow);
            v_cutline = view.findViewById(R.id.id_cutline);

            // The listener is set once per holder; later binds only update the tag and the
            // styling.
            v_item.setOnClickListener(mListener);
        }

        public void showView(InterviewTemplateInfo info, int position){
            tv_name.setText(info.getName());
            // The tag is refreshed on every bind so a recycled row reports its current template,
            // not the one it showed before.
            v_item.setTag(info);

            // 按首项、末项、中间项设置背景和分割线
            if(position == 0){
                if(position == getDataSize() - 1){
                    v_item.setBackgroundResource(R.drawable.selector_round_bg_white);
                    VisibleUtil.invisible(v_cutline);
                } else {
                    v_item.setBackgroundResource(R.drawable.selector_round_bg_white_top);
                    VisibleUtil.visible(v_cutline);
                }
            } else if(position == getDataSize() - 1){
                v_item.setBackgroundResource(R.drawable.selector_round_bg_white_bottom);
                VisibleUtil.invisible(v_cutline);
            } else {
                v_item.setBackgroundResource(R.drawable.selector_bg_normal_item_white);
                VisibleUtil.visible(v_cutline);
            }
        }

    }

    class FootViewHolder extends BaseRecyclerViewHolder {

        private View vSpace;
        private View vFoot;

        public FootViewHolder(View view) {
            super(view);
            vSpace = view.findViewById(R.id.id_space);
            vFoot = view.findViewById(R.id.tv_foot);
            VisibleUtil.gone(vSpace);
            VisibleUtil.gone(vFoot);
        }

    }

}

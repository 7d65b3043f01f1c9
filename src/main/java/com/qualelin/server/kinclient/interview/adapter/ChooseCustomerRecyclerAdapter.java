/*
 * Lists CustomerInfo entries as tappable name rows followed by footer rows. Each entry's
 * getDateType picks the row kind: 0 gives a content row, 1 gives a footer with its space and text
 * hidden, and any other value throws. Every content row sends its clicks to the single outer
 * listener and carries its entry as the view tag, which is how a click maps back to a customer.
 * Backgrounds and dividers depend on whether a row is first, last, both or neither among the
 * type-0 entries.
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

import com.qualelin.server.kinclient.interview.data.CustomerInfo;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseCustomerRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, held by reference; setList swaps it out and redraws every row.
     */
    private List<? extends BaseDataInfo> mList;
    private Context mContext;

    private View.OnClickListener mListener;

    public ChooseCustomerRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<? extends BaseDataInfo> list){
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Holders copy this listener when they are created and showView never resets it, so it must be
     * set before the first rows appear.
     */
    public void setItemClickListener(View.OnClickListener listener){
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type-0 row uses the same item layout as ChooseModelRecyclerAdapter; type 1 is a
        // footer, and any other value throws.
        if(viewType == 0){
            // The row is inflated with no parent, so full width and content height are applied by
            // hand here.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_choose_model, null);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(param);
            return new ContentViewHolder(itemView);
        } else if (1 == viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(param);
            return new ChooseCustomerRecyclerAdapter.FootViewHolder(itemView);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ContentViewHolder){
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // The cast means every type-0 entry must be a CustomerInfo.
            CustomerInfo info = (CustomerInfo) mList.get(position);
            if(info == null){
                return;
            }
            contentViewHolder.showView(info, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own getDateType decides the row kind, so both the list and the entry at this
        // position must be non-null.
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
     * Counts only non-null type-0 entries. Example: five customers plus one footer gives 5, so
     * position 4 gets the bottom background and no divider.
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

            // The listener is attached once per holder; rebinding only changes the tag.
            v_item.setOnClickListener(mListener);
        }

        public void showView(CustomerInfo info, int position){
            tv_name.setText(info.getName());
            // The tag is the only link from a clicked view back to its CustomerInfo, so it must be
            // refreshed on every bind.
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

package com.qualelin.server.kinclient.repair.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.repair.data.BusinessInfo;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseBusinessRecyclerAdapter extends RecyclerView.Adapter {

    private List<? extends BaseDataInfo> mList;
    private Context mContext;

    private boolean isSingleSelect = true;           // 默认为单选
    private View.OnClickListener mListener;

    public ChooseBusinessRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<? extends BaseDataInfo> list){
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Read only when a content holder is created, so call this before setList. Holders made
     * earlier keep their old checkbox style.
     */
    public void setSingleSelect(boolean isSingleSelect){
        this.isSingleSelect = isSingleSelect;
    }

    /**
     * Called by ItemClickListener only for items that have children.
     */
    public void setItemClickListener(View.OnClickListener listener){
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so full-width layout params are set by hand.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_recycler_item_choose_business, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(param);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BusinessInfo info = (BusinessInfo) mList.get(position);
        if(info == null){
            ContentViewHolder emptyHolder = (ContentViewHolder) holder;
            emptyHolder.tv_name.setText("");
            emptyHolder.v_select.setTag(null);
            emptyHolder.v_select.setOnClickListener(null);
            emptyHolder.vRoot.setTag(null);
            emptyHolder.vRoot.setOnClickListener(null);
            return;
        }
        ((ContentViewHolder) holder).showView(info, position);
    }

    @Override
    public int getItemCount() {
        if(mList == null){
            return 0;
        }
        return mList.size();
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_name;
        private View v_select;
        private CheckBox cb_select;
        private ImageView iv_arrow;
        private View v_cutline;

        public ContentViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            v_select = itemView.findViewById(R.id.id_select);
            cb_select = itemView.findViewById(R.id.cb_select);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            v_cutline = itemView.findViewById(R.id.id_cutline);

            if(isSingleSelect){
                cb_select.setBackgroundResource(R.drawable.selector_cb_single);
            } else {
                cb_select.setBackgroundResource(R.drawable.selector_cb_multiple);
            }
        }

        public void showView(BusinessInfo info, int position){
            tv_name.setText(info.getBusName());
            cb_select.setChecked(info.isSelect());
            // Items with children show the arrow and hide the checkbox area while keeping its
            // space (invisible, not gone). Leaf items show the checkbox and drop the arrow.
            if(info.getChildren() != null && info.getChildren().size() > 0){
                VisibleUtil.visible(iv_arrow);
                VisibleUtil.invisible(v_select);
            } else {
                VisibleUtil.gone(iv_arrow);
                VisibleUtil.visible(v_select);
            }

            // Tags and listeners are reset on each bind so a recycled row never acts on a previous
            // item.
            v_select.setTag(info);
            v_select.setOnClickListener(new ItemClickListener(position, info));

            // 设置根view的点击事件
            vRoot.setTag(info);
            vRoot.setOnClickListener(new ItemClickListener(position, info));

            // 按首项、末项、中间项设置背景和分割线
            if(position == 0){
                // A lone content row gets the fully rounded background and no divider.
                if(position == getItemCount() - 1){
                    vRoot.setBackgroundResource(R.drawable.selector_round_bg_white);
                    VisibleUtil.invisible(v_cutline);
                } else {
                    vRoot.setBackgroundResource(R.drawable.selector_round_bg_white_top);
                    VisibleUtil.visible(v_cutline);
                }
            } else if(position == getItemCount() - 1){
                vRoot.setBackgroundResource(R.drawable.selector_round_bg_white_bottom);
                VisibleUtil.invisible(v_cutline);
            } else {
                vRoot.setBackgroundResource(R.drawable.selector_bg_normal_item_white);
                VisibleUtil.visible(v_cutline);
            }
        }

    }

    class ItemClickListener implements View.OnClickListener {

        private int mIndex;
        private BusinessInfo mInfo;

        /**
         * The index is fixed at bind time and is the adapter position, which also indexes mList.
         */
        public ItemClickListener(int index, BusinessInfo info){
            mIndex = index;
            mInfo = info;
        }

        @Override
        public void onClick(View v) {
            // When the item has children, the tap goes to the outer listener with the clicked
            // view, whose tag holds this item. Selection is left unchanged.
            if(mInfo.getChildren() != null && mInfo.getChildren().size() > 0){
                // 有子节点，交给外部监听处理
                mListener.onClick(v);
                return;
            }
            // 无子节点，设置选中或取消选中
            if(!isSingleSelect){
                // Multi-select flips only this item.
                mInfo.setSelect(!mInfo.isSelect());
                notifyDataSetChanged();
            } else {
                // Single-select makes this item the only selected one. Null items are skipped.
                for(int i = 0; i < mList.size(); i++){
                    BusinessInfo item = (BusinessInfo) mList.get(i);
                    if(item == null){
                        continue;
                    }
                    if(i == mIndex){
                        item.setSelect(true);
                    } else {
                        item.setSelect(false);
                    }
                }
                // Rebinds every row so all checkboxes show the new selection.
                notifyDataSetChanged();
            }
        }
    }

}

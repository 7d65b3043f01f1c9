/*
 * Lists plan work tasks as content rows plus optional footer rows. Each list element reports its
 * row kind through getDateType, and getItemViewType returns that value directly: 0 builds a
 * ContentViewHolder, 1 builds a FootViewHolder, and any other value throws. Content rows are
 * PlanWorkDetailInfo objects that show a highlighted kind prefix with the equipment or space name,
 * an address line only for equipment, and a status badge. The bound item is stored as the row
 * root's tag, and each root forwards taps to the listener from setItemClickListener so the caller
 * can read the tag back.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 计划任务列表 - 适配器
 */
public class PlanWorkRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private View.OnClickListener mListener;

    /**
     * Elements at content positions must be PlanWorkDetailInfo, because binding casts them. Footer
     * elements only need getDateType to return 1.
     */
    private List<? extends BaseDataInfo> mList;

    public PlanWorkRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<? extends BaseDataInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Call this before rows are created, because ContentViewHolder copies mListener into its click
     * handler only once, in its constructor.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row kinds: 0 is a task entry and 1 is a footer spacer.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ContentViewHolder holder = new ContentViewHolder(view);
            return holder;
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            FootViewHolder holder = new FootViewHolder(view);
            return holder;
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            PlanWorkDetailInfo info = (PlanWorkDetailInfo) mList.get(position);
            if (info != null) {
                if (info.isEq()) {
                    String no = "[设施设备]";
                    // The bracketed prefix is joined to the name so a single TextView shows both.
                    SpannableString sevName = new SpannableString(no + info.getEqName());
                    if (!TextUtils.isEmpty(no)) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.theme_color));
                        // The span runs from 1 to length minus 1, covering the characters inside
                        // the brackets but not the brackets themselves. For this six-character
                        // prefix that is indices 1 to 5, the four characters between the brackets.
                        sevName.setSpan(colorSpan, 1, no.length() - 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        StyleSpan sevNameSp = new StyleSpan(Typeface.BOLD);//加粗
                        sevName.setSpan(sevNameSp, 1, no.length() - 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    contentHolder.tv_name.setText(sevName);

                    VisibleUtil.visible(contentHolder.v_addr);
                    // Equipment rows also show the house name as their location.
                    contentHolder.tv_addr.setText(info.getHouseName());
                } else {
                    String no = "[空间]";
                    SpannableString sevName = new SpannableString(no + info.getHouseName());
                    if (!TextUtils.isEmpty(no)) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.theme_color));
                        // For the four-character space prefix, the span covers indices 1 to 3, the
                        // two characters inside the brackets.
                        sevName.setSpan(colorSpan, 1, no.length() - 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        StyleSpan sevNameSp = new StyleSpan(Typeface.BOLD);//加粗
                        sevName.setSpan(sevNameSp, 1, no.length() - 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    contentHolder.tv_name.setText(sevName);

                    // Space rows hide the address block, because the house name is already the
                    // title.
                    VisibleUtil.gone(contentHolder.v_addr);
                }

                // Completion sets the first badge; only "1" counts as complete.
                if ("1".equals(info.getIsComplete())) {
                    contentHolder.tv_status.setBackgroundResource(R.drawable.round_bg_theme_small);
                    contentHolder.tv_status.setText("已完成");
                } else {
                    contentHolder.tv_status.setBackgroundResource(R.drawable.round_bg_red_small);
                    contentHolder.tv_status.setText("未完成");
                }

                // The item is stored as the tag so the click listener can fetch this row's item
                // from the clicked view.
                contentHolder.vRoot.setTag(info);

                // A quality result of "1" or "2" overrides the completion badge; any other value
                // leaves the completion badge in place. Example: isComplete "1" with qualityResult
                // "2" shows the red 不合格 badge.
                if ("1".equals(info.getQualityResult())){
                    contentHolder.tv_status.setBackgroundResource(R.drawable.round_bg_theme_small);
                    contentHolder.tv_status.setText("合格");
                }else if ("2".equals(info.getQualityResult())){
                    contentHolder.tv_status.setBackgroundResource(R.drawable.round_bg_red_small);
                    contentHolder.tv_status.setText("不合格");
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // mList and each of its elements must be non-null, since RecyclerView calls this for each
        // position before binding.
        int tempType = mList.get(position).getDateType();
        return tempType;
    }

    @Override
    public int getItemCount() {
        return null == mList ? 0 : mList.size();
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {
        private View vRoot;
        private TextView tv_name;
        private TextView tv_addr;
        private TextView tv_status;
        private View v_addr;

        public ContentViewHolder(View view) {
            super(view);
            vRoot = view.findViewById(R.id.id_item);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_addr = (TextView) view.findViewById(R.id.tv_addr);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            v_addr = view.findViewById(R.id.id_addr);
            // Each root gets mListener as it was when this holder was created; later
            // setItemClickListener calls do not reach existing holders.
            vRoot.setOnClickListener(mListener);
        }
    }

    class FootViewHolder extends BaseRecyclerViewHolder {
        private View vSpace;
        private View vFoot;

        public FootViewHolder(View view) {
            super(view);
            vSpace = view.findViewById(R.id.id_space);
            vFoot = view.findViewById(R.id.tv_foot);
            // The footer shows only its spacer. The footer text is set invisible, so it still
            // takes up space.
            VisibleUtil.visible(vSpace);
            VisibleUtil.invisible(vFoot);
        }
    }
}

/*
 * Shows a list of space entries as grouped rows, with a footer row, and reports taps through one
 * shared click listener. Each item's getDateType value picks the row kind: 0 builds a content row
 * and 1 builds a footer row. Content rows display the name of a SpaceInfo and store it as the
 * row's tag. The row's position among the content rows picks a rounded-top, rounded-bottom, fully
 * rounded or plain background, and whether the divider is shown. The click listener has to be set
 * before rows are created, because each row takes the listener only when it is built.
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

import com.qualelin.server.kinclient.interview.data.SpaceInfo;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseSpaceRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Items of either kind; positions with type 0 must hold SpaceInfo objects, since binding casts
     * them to that class.
     */
    private List<? extends BaseDataInfo> mList;
    private View.OnClickListener mListener;

    public ChooseSpaceRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the whole list and redraws every row; a null list gives zero rows.
     */
    public void setList(List<? extends BaseDataInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Only rows built after this call receive the listener, because ContentViewHolder attaches it
     * once in its constructor.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflating with no parent drops the layout parameters from the layout's root, so full
            // width and wrap-content height are set here by hand.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_choose_model, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new ContentViewHolder(view);
        } else  if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new FootViewHolder(view);
        } else {
            // Any type other than 0 or 1 stops the adapter with an exception instead of showing an
            // empty row.
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows are never bound; they only show what FootViewHolder set up when it was
        // built.
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            SpaceInfo info = (SpaceInfo) mList.get(position);
            if (info != null) {
                contentHolder.showView(info, position);
            }
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // The item's getDateType value is passed straight on as the view type that
        // onCreateViewHolder switches on.
        return mList.get(pos).getDateType();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Counts non-null items of type 0, for example 3 for [space, space, space, footer], so that
     * showView can find the last content row.
     */
    private int getDataSize() {
        int size = 0;
        if(mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); ++i) {
                if(mList.get(i) != null && mList.get(i).getDateType() == 0) {
                    size++;
                }
            }
        }
        return size;
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {

        private View v_item;
        private TextView tv_name;
        private ImageView iv_arrow;
        private View v_cutline;

        public ContentViewHolder(View item) {
            super(item);
            v_item = item.findViewById(R.id.id_item);
            tv_name = item.findViewById(R.id.tv_name);
            iv_arrow = item.findViewById(R.id.iv_arrow);
            v_cutline = item.findViewById(R.id.id_cutline);
            // The listener is read once, when the row is built; a later setItemClickListener call
            // does not reach rows that already exist.
            v_item.setOnClickListener(mListener);
        }

        public void showView(SpaceInfo model, int position) {
            tv_name.setText(model.getName());
            // The model is kept as the tag so that the shared click listener can read which space
            // was tapped from the view it receives.
            v_item.setTag(model);
            // The adapter position is compared with the count of content rows, so content rows are
            // taken to fill positions 0 up to count-1. With 3 content rows, row 0 gets the rounded
            // top with a divider, row 1 the plain background with a divider, and row 2 the rounded
            // bottom with no divider. A single content row takes the fully rounded background with
            // no divider.
            if(position == 0) {
                if(position == getDataSize() - 1) {
                    v_item.setBackgroundResource(R.drawable.selector_round_bg_white);
                    VisibleUtil.invisible(v_cutline);
                }else {
                    v_item.setBackgroundResource(R.drawable.selector_round_bg_white_top);
                    VisibleUtil.visible(v_cutline);
                }
            }else {
                if(position == getDataSize() - 1) {
                    v_item.setBackgroundResource(R.drawable.selector_round_bg_white_bottom);
                    VisibleUtil.invisible(v_cutline);
                }else {
                    v_item.setBackgroundResource(R.drawable.selector_bg_normal_item_white);
                    VisibleUtil.visible(v_cutline);
                }
            }
        }
    }

    class FootViewHolder extends BaseRecyclerViewHolder {
        private View vSpace;
        private View vFoot;

        public FootViewHolder(View item) {
            super(item);
            vSpace = item.findViewById(R.id.id_space);
            vFoot = item.findViewById(R.id.tv_foot);
            // Both child views of the footer are collapsed, so the footer row shows neither the
            // spacer nor the footer text.
            VisibleUtil.gone(vSpace);
            VisibleUtil.gone(vFoot);
        }
    }

}

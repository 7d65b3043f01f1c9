/*
 * Shows ScopeInfo project names as rows with a close icon, plus an add row, choosing each row's
 * layout by the item's getDateType: type 0 becomes a name with a close icon and type 1 becomes the
 * add row. The delete and add listeners come from the caller and are attached when holders are
 * built, so both setters have to run before the list is shown. The close icon is tagged with its
 * ScopeInfo, which lets the delete listener find the item to remove.
 */
package com.qualelin.server.kinclient.auth.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.auth.data.ScopeInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 项目列表适配器
 */
public class ProjectRecyclerAdapter extends RecyclerView.Adapter{

    /**
     * Holds ScopeInfo items of type 0 and entries of type 1 for the add row; any other type makes
     * onCreateViewHolder throw.
     */
    private List<? extends BaseDataInfo> mList;
    private Context mContext;
    private View.OnClickListener mDeleteListener;
    private View.OnClickListener mAddListener;

    public ProjectRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置适配器数据
     *
     * @param list
    */
    public void setList(List<? extends BaseDataInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 设置删除监听器
     *
     * @param listener
     */
    public void setDeleteListener(View.OnClickListener listener) {
        mDeleteListener = listener;
    }

    public void setAddListener(View.OnClickListener listener) {
        mAddListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Both sides wrap content, so each row takes only the size of its own layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_recycler_item_auth_skill, null);
                view.setLayoutParams(layoutParams);
                holder = new ContentViewHolder(view);
                break;
            case 1:
                View footView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_recycler_item_auth_add, null);
                footView.setLayoutParams(layoutParams);
                holder = new FootViewHolder(footView);
                break;
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The add row has nothing to bind; its listener was attached when it was created.
        if (holder instanceof  ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            ScopeInfo info = (ScopeInfo) mList.get(position);
            if (info != null) {
                contentViewHolder.showView(info);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only called while getItemCount is above zero, so mList is non-null here.
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class FootViewHolder extends BaseRecyclerViewHolder {

        private ImageView iv_add;

        public FootViewHolder(View itemView) {
            super(itemView);

            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
            // Read once here, so a later setAddListener call does not reach an add row that
            // already exists.
            iv_add.setOnClickListener(mAddListener);
        }
    }

    class ContentViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_name;
        private ImageView iv_close;

        public ContentViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_close = (ImageView) itemView.findViewById(R.id.iv_close);

            // Captured once here: a holder built before setDeleteListener keeps the null or
            // earlier listener.
            iv_close.setOnClickListener(mDeleteListener);
        }

        public void showView(ScopeInfo info) {
            tv_name.setText(info.getProjectName());
            // The tag is how the delete listener knows which ScopeInfo was tapped.
            iv_close.setTag(info);
        }
    }
}

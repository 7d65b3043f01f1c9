/*
 * Backs a RecyclerView of the users linked to a house, fed one list of entries whose getDateType
 * chooses a user row (0) or a footer row (1); any other type throws. setList stores the list and
 * triggers a full rebind. A user row shows the avatar, the name and an identity label mapped from
 * a code, and keeps its entry as the row's tag. The click listener is attached when a holder is
 * built, so setItemClickListener must come before rows are created.
 */
package com.qualelin.server.kinclient.keeper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.keeper.data.KeeperHouseUserInfo;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.views.circleimageview.CircularImageView;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class HouseUserRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Stays null until setList runs. Type-0 entries are cast to KeeperHouseUserInfo when bound, so
     * any other class there throws ClassCastException.
     */
    private List<? extends BaseDataInfo> mList = null;
    private View.OnClickListener mListener = null;

    public HouseUserRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<? extends BaseDataInfo> list) {
        // Stores the caller's list itself, so later edits to it need another notify before they
        // appear.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (0 == viewType) {
            // Inflated with a null parent, so the next line sets full width and wrap-content
            // height in place of the layout root's params.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_item_house_user, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            vh = new ContentViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            vh = new FootViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding and keep their inflated layout.
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            KeeperHouseUserInfo info = (KeeperHouseUserInfo) mList.get(position);
            if (info != null) {

                GlideUtil.loadImage(mContext, info.getProfilePhoto(), viewHolder.iv_headpic, R.drawable.pic_headpic_male);
                viewHolder.tv_name.setText(info.getUserName());
                // Identity code "1" maps to family member, "2" to tenant and "3" to property
                // owner. Other codes clear the label so a reused row doesn't show a previous
                // user's identity.
                if ("1".equals(info.getIdentityType())) {
                    viewHolder.tv_identity.setText("家属");
                } else if ("2".equals(info.getIdentityType())) {
                    viewHolder.tv_identity.setText("租客");
                } else if ("3".equals(info.getIdentityType())) {
                    viewHolder.tv_identity.setText("产权人");
                } else {
                    viewHolder.tv_identity.setText("");
                }

                // The click listener reads the bound user back through the view's getTag.
                viewHolder.rootView.setTag(info);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry declares its own row type. RecyclerView calls this only for positions below
        // getItemCount, so mList is set.
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * Inner class, so the constructor picks up mListener as it stands when the holder is created.
     */
    class ContentViewHolder extends BaseRecyclerViewHolder {

        private View rootView;
        private CircularImageView iv_headpic;
        private TextView tv_name;
        private TextView tv_identity;

        public ContentViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.id_item);
            iv_headpic = view.findViewById(R.id.iv_headpic);
            tv_name = view.findViewById(R.id.tv_name);
            tv_identity = view.findViewById(R.id.tv_identity);

            rootView.setOnClickListener(mListener);
        }
    }

    class FootViewHolder extends BaseRecyclerViewHolder {

        public FootViewHolder(View view) {
            super(view);
        }
    }


}

/*
 * Backs a RecyclerView that lists building-hierarchy entries (block, building, unit, floor or
 * house), one name per row, plus any footer entries in the same list. setList stores the caller's
 * list and triggers a full rebind. For each position the entry's getDateType chooses the row: 0 is
 * a name row, 1 a footer row, and any other value throws. Binding a name row writes the entry's
 * name, stores the entry as the row's tag for the shared click listener, and picks a rounded or
 * plain background from the row's place among the type-0 entries. setItemClickListener must run
 * before rows are created, because each name row attaches the listener once, when its holder is
 * built.
 */
package com.qualelin.server.kinclient.keeper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.keeper.data.KeeperBuildingInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class BuildingRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Stays null until setList runs, and getItemCount then reports zero. Name and footer entries
     * share this list and are read by adapter position.
     */
    private List<? extends BaseDataInfo> mList = null;
    /**
     * Read only when a ContentViewHolder is constructed, so replacing it later does not reach rows
     * already created.
     */
    private View.OnClickListener mListener = null;

    public BuildingRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<? extends BaseDataInfo> list) {
        // Keeps the caller's list itself, so later changes to it need another notify call before
        // the view shows them.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // viewType comes from getItemViewType, which is the entry's getDateType.
        if (0 == viewType) {
            // Inflating with a null parent drops the layout root's own params, so the next line
            // sets full width (MATCH_PARENT) and wrap-content height.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_item_keeper_building, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            vh = new ContentViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            vh = new FootViewHolder(view);
        } else {
            // Any entry whose type is neither 0 nor 1 fails here, when its row is first created.
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are not bound, so their layout shows as inflated.
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            BaseDataInfo info = mList.get(position);
            if (info != null) {

                // If the entry matches none of the five types, the recycled row keeps the name it
                // showed before.
                if (info instanceof KeeperBuildingInfo.BlockInfo) {
                    KeeperBuildingInfo.BlockInfo blockInfo = (KeeperBuildingInfo.BlockInfo) info;
                    if (blockInfo != null) {
                        viewHolder.tv_name.setText(blockInfo.getBlockName());
                    }
                } else if(info instanceof KeeperBuildingInfo.BuildInfo){
                    KeeperBuildingInfo.BuildInfo buildInfo = (KeeperBuildingInfo.BuildInfo) info;
                    if (buildInfo != null) {
                        viewHolder.tv_name.setText(buildInfo.getBuildName());
                    }
                }else if(info instanceof KeeperBuildingInfo.UnitInfo){
                    KeeperBuildingInfo.UnitInfo unitInfo = (KeeperBuildingInfo.UnitInfo) info;
                    if (unitInfo != null) {
                        viewHolder.tv_name.setText(unitInfo.getUnitName());
                    }
                }else if(info instanceof KeeperBuildingInfo.FloorInfo){
                    KeeperBuildingInfo.FloorInfo floorInfo = (KeeperBuildingInfo.FloorInfo) info;
                    if (floorInfo != null) {
                        viewHolder.tv_name.setText(floorInfo.getFloorName());
                    }
                }else if(info instanceof KeeperBuildingInfo.HouseInfo){
                    KeeperBuildingInfo.HouseInfo houseInfo = (KeeperBuildingInfo.HouseInfo) info;
                    if (houseInfo != null) {
                        viewHolder.tv_name.setText(houseInfo.getHouseName());
                    }
                }



                // The click listener can get the bound entry back from the clicked view through
                // getTag.
                viewHolder.vRoot.setTag(info);
                // Only type-0 entries are counted. For example, three name entries followed by one
                // footer give position 0 a rounded top, 1 plain white and 2 a rounded bottom, and
                // a single name entry gets corners rounded on both ends.
                if (position == 0) {
                    if (position == getDataSize() - 1) {
                        viewHolder.vRoot.setBackgroundResource(R.drawable.round_bg_normal);
                    } else {
                        viewHolder.vRoot.setBackgroundResource(R.drawable.round_bg_normal_top);
                    }
                } else {
                    if (position == getDataSize() - 1) {
                        viewHolder.vRoot.setBackgroundResource(R.drawable.round_bg_normal_bottom);
                    } else {
                        viewHolder.vRoot.setBackgroundResource(R.color.theme_white);
                    }
                }

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks for a type only at positions below getItemCount, so mList is set by
        // then.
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
     * Counts entries of type 0 and skips null ones. It walks the whole list on each call, and
     * onBindViewHolder may call it twice per row; for [name, name, name, footer] it returns 3.
     */
    private int getDataSize() {
        int count = 0;
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i) != null) {
                    if (0 == mList.get(i).getDateType()) {
                        count++;
                    }
                }
            }
            return count;
        } else {
            return 0;
        }
    }

    /**
     * Inner, not static, so its constructor can read the adapter's current mListener.
     */
    class ContentViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_name;

        public ContentViewHolder(View view) {
            super(view);
            vRoot = view.findViewById(R.id.id_item);
            tv_name = view.findViewById(R.id.tv_name);

            vRoot.setOnClickListener(mListener);

        }
    }

    class FootViewHolder extends BaseRecyclerViewHolder {

        public FootViewHolder(View view) {
            super(view);
        }
    }


}

package com.qualelin.server.kinclient.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 区域列表：一次显示区域树的一层（分区、楼栋、单元、楼层或房屋），行上显示该层的名称。
 * 家庭区域（setHomeArea(true)）的房屋显示完整地址。
 */
public class IncidentAddrAdapter extends BaseAdapter {

    private Context mContext;
    private List<?> mList;
    private boolean isHomeArea;

    public IncidentAddrAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<?> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setHomeArea(boolean homeArea) {
        isHomeArea = homeArea;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.repair_list_item_addr, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(getName(getItem(position)));
        return convertView;
    }

    private String getName(Object obj) {
        if (obj instanceof BuildInfo.BlockInfo) {
            return ((BuildInfo.BlockInfo) obj).getBlockName();
        } else if (obj instanceof BuildInfo) {
            return ((BuildInfo) obj).getBuildName();
        } else if (obj instanceof BuildInfo.UnitInfo) {
            return ((BuildInfo.UnitInfo) obj).getUnitName();
        } else if (obj instanceof BuildInfo.FloorInfo) {
            return ((BuildInfo.FloorInfo) obj).getFloorName();
        } else if (obj instanceof BuildInfo.HouseInfo) {
            BuildInfo.HouseInfo house = (BuildInfo.HouseInfo) obj;
            return isHomeArea ? house.getFullName() : house.getHouseName();
        }
        return "";
    }

    public final class ViewHolder {
        private TextView tv_name;
    }
}

/*
 * Backs a list of projects to pick from. setList swaps in a list and triggers a redraw, and
 * getView inflates one row per project showing its name. Recycled rows are reused through a
 * ViewHolder kept in the row's tag.
 */
package com.qualelin.server.kinclient.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelin.server.kinclient.project.data.ProjectInfo;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChangeProjectAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stays null until setList is called; the count and item lookups treat null as an empty list.
     */
    private List<ProjectInfo> mList;

    public ChangeProjectAdapter(Context c) {
        mContext = c;
    }

    public void setList(List<ProjectInfo> list) {
        mList = list;
        notifyDataSetChanged();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only freshly inflated rows look up the name view; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_item_choose_project, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves whatever text the recycled row already showed.
        ProjectInfo info = mList.get(position);
        if (info != null) {
            holder.tv_name.setText(info.getProjectName());
        }

        return convertView;
    }

    public final class ViewHolder {
        private TextView tv_name;
    }
}

/*
 * Feeds a ListView with skills, each row showing a name and a check box taken from a SkillInfo in
 * the list given to setList. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag, fills the name and check state, and hands row clicks to the listener from setItemListener.
 */
package com.qualelin.server.kinclient.auth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualelin.server.kinclient.auth.data.SkillInfo;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseSkillAdapter extends BaseAdapter{

    private Context mContext;
    private List<SkillInfo> mList;
    private View.OnClickListener mListener;

    public ChooseSkillAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<SkillInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setItemListener(View.OnClickListener listener) {
        mListener = listener;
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
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_item_auth_skill, null);
            holder = new ViewHolder();
            holder.v_root = convertView.findViewById(R.id.id_root);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getView is only asked for positions below getCount, so mList is non-null here.
        SkillInfo info = mList.get(position);
        if (info != null) {
            holder.tv_name.setText(info.getSkillsName());
            holder.cb_select.setChecked(info.isSelect());
            // The listener is set again on every bind, so a later setItemListener call reaches
            // each row the next time it is drawn.
            holder.v_root.setOnClickListener(mListener);
            // The click listener can read the tapped SkillInfo back from the view under this key.
            holder.v_root.setTag(R.id.auth_choose, info);
        }

        return convertView;
    }

    public final class ViewHolder {

        private View v_root;
        private TextView tv_name;
        private CheckBox cb_select;
    }
}

/*
 * Shows a popup with one clickable row for each operation. Call setListener before setOperateList,
 * because each row gets the listener when it is built; a later setListener leaves existing rows
 * unchanged. A click handler reads the row's tag to get its ButtonInfo.
 */
package com.qualelin.server.kinclient.workorder.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * des:工单详情“更多”操作弹窗，每个操作一行；点击的行以 tag 带出它的 ButtonInfo。
 */
public class OperatePopupWindow extends PopupWindow {
    private Context mContext;
    private LinearLayout vList;
    private View.OnClickListener mListener;

    public OperatePopupWindow(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.workorder_pop_operate, null);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With outside touch and focus both on, a tap outside the popup or the back key dismisses
        // it.
        setOutsideTouchable(true);
        setFocusable(true);
        vList = view.findViewById(R.id.workorder_operate_list);
    }

    public void setListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 按顺序列出操作，替换之前的内容；空条目跳过。
     */
    public void setOperateList(List<IncidentDetailInfo.ButtonInfo> list) {
        // Clearing comes first, so a null list empties the popup instead of leaving the previous
        // operations in it.
        vList.removeAllViews();
        if (list == null) {
            return;
        }
        for (IncidentDetailInfo.ButtonInfo info : list) {
            if (info == null) {
                continue;
            }
            // Inflating against vList without attaching gives the row vList's layout params; the
            // cast requires the item layout's root to be a TextView.
            TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.workorder_pop_operate_item, vList, false);
            item.setText(info.getOperateName());
            item.setTag(info);
            item.setOnClickListener(mListener);
            vList.addView(item);
        }
    }
}

package com.qualelin.server.kinclient.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualelin.server.kinclient.chat.util.EmotionUtils;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * One page of the emoji panel: a square cell of itemWidth per emoji name, and one more cell at the
 * end, the delete key.
 */
public class EmotionGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mNames;
    private int mItemWidth;

    public EmotionGridViewAdapter(Context context, List<String> names, int itemWidth) {
        this.mContext = context;
        this.mNames = names;
        this.mItemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        // the emoji plus the delete key
        return mNames.size() + 1;
    }

    /**
     * The emoji name of a cell; null for the delete key.
     */
    @Override
    public String getItem(int position) {
        return position < mNames.size() ? mNames.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(mContext);
            iv.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemWidth));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        if (position == getCount() - 1) {
            iv.setImageResource(R.drawable.chat_emoji_delete);
        } else {
            iv.setImageResource(EmotionUtils.getImgByName(mNames.get(position)));
        }
        return iv;
    }
}

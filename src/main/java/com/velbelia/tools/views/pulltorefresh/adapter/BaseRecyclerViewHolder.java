package com.velbelia.tools.views.pulltorefresh.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Common holder type of the list adapters.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}

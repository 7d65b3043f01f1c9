/*
 * Supplies a view pager with one work-order list fragment per status string in the list. Each call
 * to getItem builds a new fragment whose arguments carry the work-order type and that page's
 * status. The constructor's type chooses the fragment class and an extra key_type argument.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualelin.server.kinclient.workorder.fragment.WorkOrderAftermarketFragment;
import com.qualelin.server.kinclient.workorder.fragment.WorkOrderFragment;

import java.util.List;

public class WorkorderFragmentPagerAdapter extends FragmentPagerAdapter {

    private String woType = "";
    private List<String> mList;
    private int mType;

    public WorkorderFragmentPagerAdapter(FragmentManager fm, String woType, List<String> list , int type) {
        super(fm);
        this.woType = woType;
        this.mList = list;
        this.mType = type;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new WorkOrderFragment();
        // Type 1 uses the aftermarket fragment; other types use WorkOrderFragment.
        if (mType == 1){
            fragment = new WorkOrderAftermarketFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_wo_type" ,woType);
        bundle.putString("key_wo_status" ,mList.get(position));
        // Type 2 passes key_type 1 and type 3 passes key_type 4; other types add no key_type.
        if(mType == 2){
            bundle.putInt("key_type" ,1);
        }else if (mType == 3){
            bundle.putInt("key_type" ,4);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return "";
    }
}

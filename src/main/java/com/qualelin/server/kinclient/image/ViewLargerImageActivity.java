/*
 * Shows a swipeable, full-screen set of images. The launching intent supplies a separator-joined
 * path string, a start page and a flag for the page counter, and a bitmap list is read from
 * ViewLargerImageHelper's static field. onCreate reads the extras first, then initData splits the
 * paths and fetches the bitmaps, and then initView hands both to the pager adapter and jumps to
 * the start page. onDestroy empties that shared bitmap list and resets the static field to null.
 */
package com.qualelin.server.kinclient.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualelin.server.kinclient.base.BaseNormalActivity;
import com.qualelin.server.kinclient.image.adapter.LargerImagePagerAdapter;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.viewpager.ScrollableViewPager;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ViewLargerImageActivity extends BaseNormalActivity {
    @BindView(R.id.tv_page_index)
    TextView tv_page_index;
    @BindView(R.id.viewpager)
    ScrollableViewPager viewPager;

    private boolean showIndex;
    private int mImageIndex;
    private String mImagePath;
    private LargerImagePagerAdapter mAdapter;
    private String[] images;
    private List<Bitmap> bitmapList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_larger_image);
        ButterKnife.bind(this);
        // Defaults are page 0 with the counter shown. viewLargerBitmap sends no path extra, so
        // mImagePath can be null here.
        mImageIndex = getIntent().getIntExtra("key_view_image_index", 0);
        mImagePath = getIntent().getStringExtra("key_view_image_path");
        showIndex = getIntent().getBooleanExtra("key_view_show_index", true);
        // initData must run before initView, because initView passes images and bitmapList into
        // the adapter.
        initData();
        initView();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    private void initView() {
        viewPager.setScrollable(true);
        mAdapter = new LargerImagePagerAdapter(getSupportFragmentManager(), images, bitmapList);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based, so position 2 of 5 pages shows "3/5".
                tv_page_index.setText((position + 1) + "/" + mAdapter.getCount());
            }
        });
        // With a single page the counter keeps its layout text; otherwise it starts at "1/N". The
        // listener is attached before the jump to mImageIndex, so a page change caused by that
        // jump updates the counter.
        if ((mAdapter.getCount() > 1)) {
            tv_page_index.setText("1/" + mAdapter.getCount());
        }
        viewPager.setCurrentItem(mImageIndex, false);
        if (showIndex) {
            VisibleUtil.visible(tv_page_index);
        } else {
            VisibleUtil.gone(tv_page_index);
        }
    }

    private void initData() {
        images = ImageStrUtil.splitImageStr(mImagePath);
        bitmapList = ViewLargerImageHelper.getBitmapList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bitmapList is the same list object held in sBitmapList, so clear() also empties the list
        // the launcher passed in.
        if (bitmapList != null) {
            bitmapList.clear();
            bitmapList = null;
        }
        ViewLargerImageHelper.setBitmapList(null);
    }
}

/*
 * Shows a pager of status pages switched by five tabs, above a card for one in-hand work order
 * loaded from the server. onCreateView binds the views and registers with EventBus. It then builds
 * the status list and pager adapter in initView and creates the request element in initData, and
 * only after both does it select the in-hand tab and fire the request, because those two steps
 * read mList, mViewPager and mInhandWorkElement. The response, or null on error, goes to
 * showInhandWorkOrder, which fills or hides the card and stores the order as the card's tag for
 * woDetail. EventBus events 4, 5 and 9 re-run the request, and onDestroyView unbinds the views,
 * unregisters and cancels the pending load.
 */
package com.qualelin.server.kinclient.home.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.auth.AuthHelper;
import com.qualelin.server.kinclient.base.BaseFragment;
import com.qualelin.server.kinclient.data.ImageInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.workorder.GoodsOrderDetailActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderAftermarketActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderDetailActivity;
import com.qualelin.server.kinclient.workorder.adapter.WorkorderFragmentPagerAdapter;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.qualelin.server.kinclient.workorder.download.InhandWorkElement;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.DimenUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.RoundBackgroundColorSpan;
import com.velbelia.tools.views.viewpager.ScrollableViewPager;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WorksheetFragment1 extends BaseFragment {

    /**
     * Action bar views: initView hides the back arrow and shows the menu text only when the cached
     * user info's isBusiness value is "1".
     */
    @BindView(R.id.img_action_bar_back)
    ImageView ivActionBack;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu)
    TextView tvActionMenu;
    /**
     * The five status tabs; every tab handler sets selected on exactly one of them, so their
     * selected states stay mutually exclusive.
     */
    @BindView(R.id.tv_all)
    TextView tabAll;
    @BindView(R.id.tv_inhand)
    TextView tabInhand;
    @BindView(R.id.tv_cancel)
    TextView tabCancel;
    @BindView(R.id.tv_completed)
    TextView tabCompleted;
    @BindView(R.id.tv_paused)
    TextView tabPaused;
    @BindView(R.id.id_paused)
    View vPaused;

    @BindView(R.id.viewpager)
    ScrollableViewPager mViewPager;

    /**
     * The in-hand order card; showInhandWorkOrder shows either it or v_empty, never both, and puts
     * the shown WorkOrderInfo in its tag.
     */
    @BindView(R.id.id_work_order)
    View v_work_order;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.id_photo)
    View vPic;
    /**
     * Three thumbnail slots, so only the first three images of an order are ever shown.
     */
    @BindViews({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    ImageView[] ivPics;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.id_empty)
    View v_empty;

    @BindView(R.id.tv_project)
    TextView tv_project;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which clears the bound view
     * fields.
     */
    private Unbinder mUnbinder;
    /**
     * Status strings in pager order: a string's index here is its page position, so each tab
     * handler depends on getStatusPosition finding its string. Null until initView runs.
     */
    private List<String> mList;
    private WorkorderFragmentPagerAdapter mAdapter;
    /**
     * Builds the in-hand request, parses its response, and is the object passed to
     * cancelPendingRequests in onDestroyView.
     */
    private InhandWorkElement mInhandWorkElement;

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Passed as is to the pager adapter; nothing in this class reassigns it, so it stays empty.
     */
    private String woType = "";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached here (false); the fragment manager adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_worksheet1,
                container, false);
        // Must run first, because initView and the tab handlers dereference the bound fields.
        mUnbinder = ButterKnife.bind(this, rootView);
        // Paired with unregister in onDestroyView, so onEvent only fires while the view exists.
        EventBus.getDefault().register(this);

        initView();
        initData();

        // Opens on the in-hand tab; this needs mList and the adapter from initView, or
        // getStatusPosition would return 0.
        inhand();
        getInhandWorkOrder();

        return rootView;
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void aftermarket() {
        // Drops rapid repeat taps so only one screen is started.
        if (ResubmitUtil.isRepeatClick())
            return;
        startActivity(new Intent(getContext(), WorkOrderAftermarketActivity.class));
    }

    @OnClick(R.id.tv_all)
    public void all() {
        tabAll.setSelected(true);
        tabInhand.setSelected(false);
        tabCompleted.setSelected(false);
        tabPaused.setSelected(false);
        tabCancel.setSelected(false);
        // Jumps without animation; an unknown string makes getStatusPosition return 0, so the
        // pager falls back to the first page instead of failing.
        mViewPager.setCurrentItem(getStatusPosition("99"), false);
    }

    @OnClick(R.id.tv_inhand)
    public void inhand() {
        tabAll.setSelected(false);
        tabInhand.setSelected(true);
        tabCompleted.setSelected(false);
        tabPaused.setSelected(false);
        tabCancel.setSelected(false);
        // With the list from initView, "03" sits at index 1, so this shows page 1.
        mViewPager.setCurrentItem(getStatusPosition("03"), false);
    }

    @OnClick(R.id.tv_completed)
    public void completed() {
        tabAll.setSelected(false);
        tabInhand.setSelected(false);
        tabCompleted.setSelected(true);
        tabPaused.setSelected(false);
        tabCancel.setSelected(false);
        mViewPager.setCurrentItem(getStatusPosition("05"), false);
    }

    @OnClick(R.id.tv_paused)
    public void paused() {
        tabAll.setSelected(false);
        tabInhand.setSelected(false);
        tabCompleted.setSelected(false);
        tabPaused.setSelected(true);
        tabCancel.setSelected(false);
        mViewPager.setCurrentItem(getStatusPosition("19"), false);
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        tabAll.setSelected(false);
        tabInhand.setSelected(false);
        tabCompleted.setSelected(false);
        tabPaused.setSelected(false);
        tabCancel.setSelected(true);
        mViewPager.setCurrentItem(getStatusPosition("20"), false);
    }

    @OnClick(R.id.id_work_order)
    public void woDetail(View view) {
        if (ResubmitUtil.isRepeatClick())
            return;
        // Set by showInhandWorkOrder; null before the first successful load, in which case the
        // click does nothing.
        WorkOrderInfo info = (WorkOrderInfo) view.getTag();
        if (info != null) {
            LogUtil.e("work", info.getId() + "," + info.getTitle() + "," + info.getDescription());
            // Routes by woType. "1", "2" and "5" open WorkOrderDetailActivity, with an extra flag
            // added for "2" and for "5". "3" and "4" open GoodsOrderDetailActivity with the same
            // extras. Any other value opens nothing, and every branch uses request code 107.
            if ("1".equals(info.getWoType())) {
                Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                intent.putExtra("key_incident_id", info.getId());
                intent.putExtra("key_fixed_operate", true);
                startActivityForResult(intent, 107);
            } else if ("2".equals(info.getWoType())) {
                Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                intent.putExtra("key_incident_id", info.getId());
                intent.putExtra("key_is_plan_wo", true);
                intent.putExtra("key_fixed_operate", true);
                startActivityForResult(intent, 107);
            } else if ("3".equals(info.getWoType())) {
                Intent intent = new Intent(getContext(), GoodsOrderDetailActivity.class);
                intent.putExtra("key_incident_id", info.getId());
                intent.putExtra("key_fixed_operate", true);
                startActivityForResult(intent, 107);
            } else if ("4".equals(info.getWoType())) {
                Intent intent = new Intent(getContext(), GoodsOrderDetailActivity.class);
                intent.putExtra("key_incident_id", info.getId());
                intent.putExtra("key_fixed_operate", true);
                startActivityForResult(intent, 107);
            } else if ("5".equals(info.getWoType())) {
                //质检单
                Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                intent.putExtra("key_incident_id", info.getId());
                intent.putExtra("key_fixed_operate", true);
                intent.putExtra("key_is_inspect_wo", true);
                startActivityForResult(intent, 107);
            }
        }
    }

    /**
     * Called by EventBus for posted EventUtil objects; events 4, 5 and 9 each reload the in-hand
     * order, and other values are ignored.
     */
    public void onEvent(EventUtil eventUtil) {
        if (eventUtil.getEvent() == 5) {
            getInhandWorkOrder();

        } else if (eventUtil.getEvent() == 4) {
            getInhandWorkOrder();

        } else if (eventUtil.getEvent() == 9) {
            getInhandWorkOrder();
        }
    }

    private void initView() {
        VisibleUtil.gone(ivActionBack);
        tvActionTitle.setText("工单管理");
        tvActionMenu.setText("售后退款");
        // Compares against "1" with the literal first, so a null value simply hides the menu.
        if ("1".equals(CacheUtil.getUserInfo().getIsBusiness()))
            VisibleUtil.visible(tvActionMenu);
        else
            VisibleUtil.gone(tvActionMenu);

        // The order here fixes page order and tab mapping; for example "05" is index 2, so
        // completed() shows page 2.
        mList = new ArrayList<>();
        mList.add("99");
        mList.add("03");
        mList.add("05");
        mList.add("19");
        mList.add("20");

        VisibleUtil.visible(vPaused);
        tabPaused.setText("质检中");
        tabCancel.setText("已关闭");
        tabInhand.setText("待执行");
        // The adapter receives the same list, so its pages line up with the indexes
        // getStatusPosition returns.
        mAdapter = new WorkorderFragmentPagerAdapter(getChildFragmentManager(), woType, mList, 3);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);
    }

    private void initData() {
        mInhandWorkElement = new InhandWorkElement();
    }

    /**
     * Linear search of mList; returns 0 when the list is null, the status is empty, or no entry
     * matches.
     */
    private int getStatusPosition(String status) {
        if (mList != null && !TextUtils.isEmpty(status)) {
            for (int i = 0; i < mList.size(); i++) {
                if (status.equals(mList.get(i)))
                    return i;
            }
        }
        return 0;
    }

    /**
     * Queues a request built from mInhandWorkElement. On success the parsed order is shown, and on
     * any Volley error the empty state is shown by passing null.
     */
    private void getInhandWorkOrder() {
        JsonStringRequest req = new JsonStringRequest(mInhandWorkElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // If parsing yields null, the result is the same empty state as an error.
                        WorkOrderInfo info = mInhandWorkElement.parseResponse(
                                response);
                        showInhandWorkOrder(info);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showInhandWorkOrder(null);
                    }
                });
        VolleyUtil.getInstance().addToRequestQueue(req);
    }

    /**
     * With an order, fills the card and shows the project name. With null, hides both the card and
     * the project name and shows v_empty.
     */
    private void showInhandWorkOrder(WorkOrderInfo info) {
        if (info != null) {
            VisibleUtil.visible(v_work_order);
            VisibleUtil.gone(v_empty);
            tvTime.setText("创建时间：" + info.getCreateTimeStr());
            tvStatus.setText(info.getWoStatusStr());
            // First tag: woType "5" takes precedence over incidentType. repair and cmplain get a
            // tag only when valet is "1", plan always gets one, and anything else leaves it empty.
            String act = "";
            if ("5".equals(info.getWoType())) {
                act = "[质检]";
            } else {
                if ("repair".equals(info.getIncidentType())) {
                    if ("1".equals(info.getValet())) {
                        act = "[代客]";
                    }
                } else if ("cmplain".equals(info.getIncidentType())) {
                    if ("1".equals(info.getValet())) {
                        act = "[代客]";
                    }
                } else if ("plan".equals(info.getIncidentType())) {
                    act = "[计划]";
                }
            }
            // Second tag: for plan orders it follows planType; otherwise isDistribute takes
            // precedence over isTurnWo.
            String act1 = "";
            if ("plan".equals(info.getIncidentType())) {
                if ("1".equals(info.getPlanType())) {
                    act1 = "[设备设施]";
                } else if ("2".equals(info.getPlanType())) {
                    act1 = "[空间]";
                }
            } else {
                if ("1".equals(info.getIsDistribute())) {
                    act1 = "[指派]";
                } else if ("1".equals(info.getIsTurnWo())) {
                    act1 = "[转单]";
                }
            }
            if (TextUtils.isEmpty(act) && TextUtils.isEmpty(act1)) {
                VisibleUtil.gone(tv_type);
            } else {
                VisibleUtil.visible(tv_type);
                // Adds a separating space only when both tags exist; for example "[计划]" and "[空间]"
                // become "[计划] [空间]", while a lone act1 is used as is.
                String actStr = act;
                if (!TextUtils.isEmpty(act1) && !TextUtils.isEmpty(act)) {
                    actStr = act + " ";
                }
                actStr += act1;
                SpannableString actSpan = new SpannableString(actStr);
                // 方括号内的文字加粗
                int indexEnd = 0;
                // Trace for "[计划] [空间]": '[' at 0 and ']' at 3 bold indexes 1 to 3; the search
                // restarts at 3 and finds '[' at 5 and ']' at 8, bolding 6 to 8. From 8 no '['
                // remains, so indexOf gives -1 and the loop ends.
                do {
                    indexEnd = actStr.indexOf("[", indexEnd);
                    if (indexEnd > -1) {
                        int lastIndex = actStr.indexOf("]", indexEnd);
                        if (lastIndex > -1) {
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            // Moves past '[' so the brackets themselves stay regular weight.
                            ++indexEnd;
                            actSpan.setSpan(boldSpan, indexEnd, lastIndex,
                                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Continues from the closing bracket; a '[' without ']' sets -1 here and
                        // ends the loop.
                        indexEnd = lastIndex;
                    }
                } while (indexEnd > -1);
                tv_type.setText(actSpan);
            }

            // 协作标识
            String sh = "";
            if ("1".equals(info.getIsVrt())) {
                sh = "  协作  ";
            }
            // The badge span covers only the appended text. For title "Pump" (length 4), sh has
            // length 6, so the span runs from 4 to 10 in "Pump  协作  ".
            if (!TextUtils.isEmpty(sh)) {
                int indexStart;
                // With no title the badge starts at 0 and the text is just sh.
                if (TextUtils.isEmpty(info.getTitle()))
                    indexStart = 0;
                else
                    indexStart = info.getTitle().length();
                int indexEnd = sh.length() + indexStart;
                SpannableString shSpan = new SpannableString(
                        (TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle()) + sh);
                RoundBackgroundColorSpan convertSpan = new RoundBackgroundColorSpan(
                        getResources().getColor(R.color.normal_yellow),
                        getResources().getColor(R.color.theme_white),
                        DimenUtil.dp2px(getContext(), 5.0F),
                        getResources().getDimensionPixelSize(R.dimen.size_sub));
                shSpan.setSpan(convertSpan, indexStart, indexEnd,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDesc.setText(shSpan);
            } else {
                tvDesc.setText(info.getTitle());
            }

            // Hides the whole photo row when there is no list or it is empty.
            if (info.getImgList() == null || info.getImgList().size() == 0) {
                VisibleUtil.gone(vPic);
            } else {
                VisibleUtil.visible(vPic);
                ImageInfo imageInfo;
                // Each slot is shown only if its index is within the list and the entry exists
                // with a non-empty URL. With two images the third slot is hidden, and with all
                // entries null the row stays visible but every slot is gone.
                for (int i = 0; i < ivPics.length; i++) {
                    if (i < info.getImgList().size()
                            && (imageInfo = info.getImgList().get(i)) != null && !TextUtils.isEmpty(imageInfo.getUrl())) {
                        VisibleUtil.visible(ivPics[i]);
                        GlideUtil.loadImage(getContext(), imageInfo.getUrl(), ivPics[i],
                                R.drawable.pic_image_placeholder);
                    } else {
                        VisibleUtil.gone(ivPics[i]);
                    }
                }
            }

            // Read back by woDetail when the card is tapped.
            v_work_order.setTag(info);

            VisibleUtil.visible(tv_project);
            tv_project.setText(info.getProjectName());
        } else {
            VisibleUtil.gone(v_work_order);
            VisibleUtil.visible(v_empty);

            VisibleUtil.gone(tv_project);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the AuthHelper singleton as well; nothing here refreshes the card
        // on return from a detail screen.
        AuthHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards the case where the bind never happened.
        if (mUnbinder != null)
            mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
        // Cancels pending requests for the element that getInhandWorkOrder built its request from.
        VolleyUtil.getInstance().cancelPendingRequests(mInhandWorkElement);
    }

    @Override
    protected void onViewVisible(boolean visible) {
        // Only logs the visibility change.
        LogUtil.e(TAG, "onViewVisible: " + visible);
    }
}

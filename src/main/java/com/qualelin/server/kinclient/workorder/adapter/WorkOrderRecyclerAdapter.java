/*
 * Renders a mixed list of work-order rows in a RecyclerView and picks one of six layouts for each
 * row from the number the item returns from getDateType. The caller passes a list to setList.
 * onBindViewHolder casts each entry to WorkOrderInfo and hands it to the matching holder's
 * showView, which fills in text, bold and coloured tag spans, thumbnails and visibility. The
 * listeners and the timeout and fail flags are held by the adapter and read by the inner holders.
 * The row and type-count listeners are attached when a holder is created, while the tab listener
 * and both flags are read on every bind. Each clickable view gets its bound data object as its
 * tag, so the shared listeners can tell which row, slot or tab was pressed.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.qualelin.server.kinclient.dashboard.DashboardActivity;
import com.qualelin.server.kinclient.data.ImageInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.workorder.data.WoTypeCountInfo;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.DimenUtil;
import com.velbelia.tools.utils.PriceFormatUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.RoundBackgroundColorSpan;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so holders are handled as plain RecyclerView.ViewHolder
 * and onBindViewHolder finds the concrete holder with instanceof checks.
 */
public class WorkOrderRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Rows to show; null until setList is called with a list, and then getItemCount reports zero.
     * Every entry must be a WorkOrderInfo by the time it is bound, because onBindViewHolder casts
     * without checking and any other BaseDataInfo subclass throws ClassCastException.
     */
    private List<? extends BaseDataInfo> mList;
    /**
     * Row click listener, copied onto a view in each holder's constructor. It must be set before
     * the first holders are created, or those holders keep the value the field had then, which is
     * null until set.
     */
    private View.OnClickListener mListener;
    /**
     * Listener for the count slots of the header row; like mListener it is attached only in the
     * HeadViewHolder constructor.
     */
    private View.OnClickListener mTypeCountListener;
    /**
     * When true, incident and goods rows show an overdue line and a red creation time. It is read
     * on each bind, so a change appears only after the rows are bound again, for example after
     * setList.
     */
    private boolean isTimeout = false;
    /**
     * When true, incident rows replace their status text with a fixed red label; read on each bind
     * like isTimeout.
     */
    private boolean isFail = false;
    /**
     * Listener for the status tabs of the type-5 row. Unlike the other listeners it is applied in
     * showTab on every bind, so setting it later takes effect at the next bind.
     */
    private View.OnClickListener mTabListener;

    public WorkOrderRecyclerAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the given list reference and redraws all rows; it is the only setter here that
     * triggers a refresh.
     */
    public void setList(List<? extends BaseDataInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public void setTypeCountListener(View.OnClickListener type_count_lis) {
        this.mTypeCountListener = type_count_lis;
    }

    /**
     * Only stores the flag; call it before setList, or refresh afterwards, for visible rows to
     * change.
     */
    public void setTimeout(boolean b) {
        this.isTimeout = b;
    }

    public void setFail(boolean b) {
        this.isFail = b;
    }

    public void setTabListener(View.OnClickListener lis) {
        this.mTabListener = lis;
    }

    /**
     * Maps the view type from getItemViewType to a layout: 2 header, 0 incident, 1 footer, 3
     * goods, 4 empty or loading state, 5 row with status tabs. Any other number throws, so a new
     * data type needs a branch here and one in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (2 == viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_work_order_head, null);
            // Inflating with a null parent drops the layout root's own layout params, so full
            // width and wrapped height are set here explicitly; every branch repeats this.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new HeadViewHolder(view);
        } else if (viewType == 0) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_work_order, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new IncidentViewHolder(view);
        } else if (1 == viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new FootViewHolder(view);
        } else if (viewType == 3) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_goods, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new GoodsViewHolder(view);
        } else if (viewType == 4) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_empty, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new EmptyViewHolder(view);
        } else if (viewType == 5) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_work_inhand, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new InhandViewHolder(view);
        }
        // Reached for any view type other than 0 to 5.
        throw new RuntimeException("there is no type that matches the type " + viewType);
    }

    /**
     * Binds by holder class, not by view type. Each branch casts the item to WorkOrderInfo and
     * skips null entries, which leaves a recycled holder showing its previous row. FootViewHolder
     * has no branch, so footer rows are never filled.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder head_holder = (HeadViewHolder) holder;
            WorkOrderInfo info = (WorkOrderInfo) mList.get(position);
            if (info != null) {
                head_holder.showView(info);
            }
        } else if (holder instanceof IncidentViewHolder) {
            IncidentViewHolder incident_holder = (IncidentViewHolder) holder;
            WorkOrderInfo info = (WorkOrderInfo) mList.get(position);
            if (info != null) {
                incident_holder.showView(info);
            }
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goods_holder = (GoodsViewHolder) holder;
            WorkOrderInfo info = (WorkOrderInfo) mList.get(position);
            if (info != null) {
                goods_holder.showView(info);
            }
        } else if (holder instanceof InhandViewHolder) {
            InhandViewHolder inhand_holder = (InhandViewHolder) holder;
            WorkOrderInfo info = (WorkOrderInfo) mList.get(position);
            if (info != null) {
                inhand_holder.showView(info);
            }
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder empty_holder = (EmptyViewHolder) holder;
            WorkOrderInfo info = (WorkOrderInfo) mList.get(position);
            if (info != null) {
                empty_holder.showView(info);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls getItemViewType on it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item chooses its own layout; the number returned must be one of those handled in
        // onCreateViewHolder.
        return mList.get(position).getDateType();
    }

    /**
     * Header row with five fixed slots, each an icon, a name and a count, filled in the order
     * worked out in showView.
     */
    class HeadViewHolder extends BaseRecyclerViewHolder {

        /**
         * Slot containers, indexed in step with iv_icons, tv_names and tv_nums; the index is the
         * display position, not the work-order type.
         */
        public View[] v_items = new View[5];
        public ImageView[] iv_icons;
        public TextView[] tv_names;
        public TextView[] tv_nums;

        public HeadViewHolder(View itemView) {
            super(itemView);
            v_items[0] = itemView.findViewById(R.id.id_plan);
            v_items[1] = itemView.findViewById(R.id.id_repair);
            v_items[2] = itemView.findViewById(R.id.id_goods);
            v_items[3] = itemView.findViewById(R.id.id_service);
            v_items[4] = itemView.findViewById(R.id.id_supervision);

            iv_icons = new ImageView[5];
            iv_icons[0] = (ImageView) itemView.findViewById(R.id.iv_icon1);
            iv_icons[1] = (ImageView) itemView.findViewById(R.id.iv_icon2);
            iv_icons[2] = (ImageView) itemView.findViewById(R.id.iv_icon3);
            iv_icons[3] = (ImageView) itemView.findViewById(R.id.iv_icon4);
            iv_icons[4] = (ImageView) itemView.findViewById(R.id.iv_icon5);

            tv_names = new TextView[5];
            tv_names[0] = (TextView) itemView.findViewById(R.id.tv_name1);
            tv_names[1] = (TextView) itemView.findViewById(R.id.tv_name2);
            tv_names[2] = (TextView) itemView.findViewById(R.id.tv_name3);
            tv_names[3] = (TextView) itemView.findViewById(R.id.tv_name4);
            tv_names[4] = (TextView) itemView.findViewById(R.id.tv_name5);

            tv_nums = new TextView[5];
            tv_nums[0] = (TextView) itemView.findViewById(R.id.tv_plan);
            tv_nums[1] = (TextView) itemView.findViewById(R.id.tv_repair);
            tv_nums[2] = (TextView) itemView.findViewById(R.id.tv_goods);
            tv_nums[3] = (TextView) itemView.findViewById(R.id.tv_service);
            tv_nums[4] = (TextView) itemView.findViewById(R.id.tv_supervision);

            // All slots share the type-count listener, which can read the pressed slot's
            // WoTypeCountInfo from the tag set in showView.
            for (int i = 0; i < v_items.length; i++) {
                v_items[i].setOnClickListener(mTypeCountListener);
            }
        }

        /**
         * Builds the list of types the cached user may see, copies the counts in from the item,
         * then fills one slot per visible type and hides the rest.
         */
        public void showView(WorkOrderInfo work_order_info) {
            List<WoTypeCountInfo> show_list = new ArrayList<>();
            // The order of the adds sets the slot order. The customer or service flag adds types 2
            // and 1, the business flag adds 3 and 4, and the supervision flag adds 5. Example:
            // customer and supervision at "1" with business unset gives types 2, 1, 5, so slots 0
            // to 2 show those types and slots 3 and 4 are hidden.
            if (CacheUtil.getUserInfo() != null) {
                if ("1".equals(CacheUtil.getUserInfo().getIsCustomer()) || "1".equals(CacheUtil.getUserInfo().getIsService()))
                    show_list.add(new WoTypeCountInfo("2"));

                if ("1".equals(CacheUtil.getUserInfo().getIsCustomer()) || "1".equals(CacheUtil.getUserInfo().getIsService()))
                    show_list.add(new WoTypeCountInfo("1"));

                if ("1".equals(CacheUtil.getUserInfo().getIsBusiness()))
                    show_list.add(new WoTypeCountInfo("3"));
                if ("1".equals(CacheUtil.getUserInfo().getIsBusiness()))
                    show_list.add(new WoTypeCountInfo("4"));

                if ("1".equals(CacheUtil.getUserInfo().getIsSupervision()))
                    show_list.add(new WoTypeCountInfo("5"));
            } else {
                // With no cached user, only types 2 and 1 are offered.
                show_list.add(new WoTypeCountInfo("2"));
                show_list.add(new WoTypeCountInfo("1"));
            }

            // Each server entry updates the first slot of the same type and is ignored when no
            // slot matches. A type listed twice ends up with the later count. Slots with no
            // matching entry keep the count their WoTypeCountInfo was built with.
            if (work_order_info.getList() != null && work_order_info.getList().size() > 0) {
                for (int i = 0; i < work_order_info.getList().size(); i++) {
                    WoTypeCountInfo item = work_order_info.getList().get(i);
                    if (item != null) {
                        for (int j = 0; j < show_list.size(); j++) {
                            if (show_list.get(j).getWoType().equals(item.getWoType())) {
                                show_list.get(j).setCount(item.getCount());
                                break;
                            }
                        }
                    }
                }
            }

            // show_list holds at most five entries, the size of every slot array, so indices never
            // run past them.
            for (int i = 0; i < v_items.length; i++) {
                if (i < show_list.size() && show_list.get(i) != null) {
                    VisibleUtil.visible(v_items[i]);
                    WoTypeCountInfo info = show_list.get(i);
                    // Each of the five types has its own icon and label; show_list only ever holds
                    // types 1 to 5, so one branch always matches and no stale icon is left from a
                    // recycled row.
                    if ("1".equals(info.getWoType())) {
                        iv_icons[i].setImageResource(R.drawable.pic_type_repair);
                        tv_names[i].setText("临时工单");
                    } else if ("2".equals(info.getWoType())) {
                        iv_icons[i].setImageResource(R.drawable.pic_type_plan);
                        tv_names[i].setText("计划工单");
                    } else if ("3".equals(info.getWoType())) {
                        iv_icons[i].setImageResource(R.drawable.pic_type_goods);
                        tv_names[i].setText("商品工单");
                    } else if ("4".equals(info.getWoType())) {
                        iv_icons[i].setImageResource(R.drawable.pic_type_service);
                        tv_names[i].setText("服务工单");
                    } else if ("5".equals(info.getWoType())) {
                        iv_icons[i].setImageResource(R.drawable.pic_type_supervision);
                        tv_names[i].setText("装修监理工单");
                    }

                    // A count of zero or below shows a fixed word instead of a number.
                    if (info.getCount() > 0) {
                        tv_nums[i].setText("" + info.getCount());
                    } else {
                        tv_nums[i].setText("无");
                    }

                    v_items[i].setTag(info);

                } else {
                    // A slot that is gone keeps its old tag, but a gone view receives no clicks.
                    VisibleUtil.gone(v_items[i]);
                }
            }
        }
    }

    /**
     * Row for incident-style work orders (view type 0): time, status, a bold tag line, the
     * description with an optional highlighted label, up to three thumbnails and the overdue line.
     */
    class IncidentViewHolder extends BaseRecyclerViewHolder {
        private TextView tvTime;
        private View rootView;
        private TextView tvStatus;
        private TextView tvDesc;
        private View vPic;
        private ImageView[] ivPics;
        private View vOperate;
        private Button btnAccept;
        private Button btnAssign;
        private TextView tv_timeout;
        private TextView tv_type;

        public IncidentViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.id_item);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            vPic = view.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = (ImageView) view.findViewById(R.id.iv_pic1);
            ivPics[1] = (ImageView) view.findViewById(R.id.iv_pic2);
            ivPics[2] = (ImageView) view.findViewById(R.id.iv_pic3);
            vOperate = view.findViewById(R.id.id_operate);
            btnAccept = (Button) view.findViewById(R.id.btn_accept);
            btnAssign = (Button) view.findViewById(R.id.btn_assign);
            tv_timeout = (TextView) view.findViewById(R.id.tv_timeout);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            // The listener is fixed here; rootView's tag, set in showView, carries the bound
            // WorkOrderInfo to it.
            rootView.setOnClickListener(mListener);
        }

        public void showView(WorkOrderInfo item) {
            tvTime.setText("创建时间：" + item.getCreateTimeStr());
            tvStatus.setText(item.getWoStatusStr());

            // Precedence for the first tag: work-order type 5 wins over the incident type. Repair
            // and cmplain rows get a tag only when valet is "1", and plan rows always get one. Any
            // other incident type gives no first tag.
            String type_str_tag = "";
            if ("5".equals(item.getWoType())) {
                type_str_tag = "[质检]";
            } else if ("repair".equals(item.getIncidentType())) {
                if ("1".equals(item.getValet()))
                    type_str_tag = "[代客]";
            } else if ("cmplain".equals(item.getIncidentType())) {
                if ("1".equals(item.getValet()))
                    type_str_tag = "[代客]";
            } else if ("plan".equals(item.getIncidentType())) {
                type_str_tag = "[计划]";
            }

            String distribute_str_tag = "";
            // The distribute flag wins over the turn flag when both are "1".
            if ("1".equals(item.getIsDistribute())) {
                distribute_str_tag = "[指派]";
            } else if ("1".equals(item.getIsTurnWo())) {
                distribute_str_tag = "[转单]";
            }

            String plan_str_tag = "";
            // The sub-tag appears only on plan rows whose plan type is 1 or 2.
            if ("plan".equals(item.getIncidentType())) {
                if ("1".equals(item.getPlanType())) {
                    plan_str_tag = "[设备设施]";
                } else if ("2".equals(item.getPlanType())) {
                    plan_str_tag = "[空间]";
                }
            }

            // Tags are joined with single spaces and empty ones are skipped, so there is no
            // leading or doubled space. If all three are empty, the tag line is hidden.
            if (!TextUtils.isEmpty(type_str_tag) || !TextUtils.isEmpty(distribute_str_tag) || !TextUtils.isEmpty(plan_str_tag)) {
                VisibleUtil.visible(tv_type);
                String all_type_tag = type_str_tag;
                if (!TextUtils.isEmpty(distribute_str_tag)) {
                    if (!TextUtils.isEmpty(type_str_tag))
                        all_type_tag += " ";
                    all_type_tag += distribute_str_tag;
                }
                if (!TextUtils.isEmpty(plan_str_tag)) {
                    if (!TextUtils.isEmpty(all_type_tag))
                        all_type_tag += " ";
                    all_type_tag += plan_str_tag;
                }
                SpannableString span_type_tag = new SpannableString(all_type_tag);
                int start = 0;
                // bold the text inside each [...] tag
                do {
                    // Each pass finds the next '[' from the last ']', bolds the text between them
                    // without the brackets, and resumes at that ']'. Trace for "[ab] [cd]": '[' at
                    // 0 and ']' at 3 bold 1 to 3; then '[' at 5 and ']' at 8 bold 6 to 8; no
                    // further '[' gives -1 and ends the loop. A '[' with no closing ']' sets start
                    // to -1, which also ends it.
                    start = all_type_tag.indexOf("[", start);
                    if (start > -1) {
                        int end = all_type_tag.indexOf("]", start);
                        if (end > -1) {
                            StyleSpan span = new StyleSpan(Typeface.BOLD);
                            span_type_tag.setSpan(span, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        start = end;
                    }
                } while (start > -1);
                tv_type.setText(span_type_tag);
            } else {
                VisibleUtil.gone(tv_type);
            }

            String vrt_tag = "";
            if ("1".equals(item.getIsVrt())) {
                // The collaboration label is six characters including its padding spaces, and the
                // span below covers all six.
                vrt_tag = "  协作  ";
            }
            if (!TextUtils.isEmpty(vrt_tag)) {
                //如果有vrt协同工单tag
                int start = 0;
                // start is the label's offset: the description length, or 0 when the description
                // is null or empty. In that case the text is the label alone, and no "null" is
                // printed. Example: a 10-character description puts the rounded span on 10 to 16.
                if (!TextUtils.isEmpty(item.getDescription())) {
                    start = item.getDescription().length();
                }

                SpannableString sepan_title = new SpannableString((start == 0 ? "" : item.getDescription()) + vrt_tag);
                RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(
                        mContext.getResources().getColor(R.color.normal_yellow),
                        mContext.getResources().getColor(R.color.theme_white),
                        DimenUtil.dp2px(mContext, 5),
                        mContext.getResources().getDimensionPixelSize(R.dimen.size_sub));
                sepan_title.setSpan(span, start, (start+vrt_tag.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvDesc.setText(sepan_title);
            } else {
                tvDesc.setText(item.getDescription());
            }

            rootView.setTag(item);

            VisibleUtil.gone(vOperate);

            showImg(item);

            // Both branches set the time colour, so a recycled holder never keeps the red of an
            // earlier overdue row. overTime is turned into an int by PriceFormatUtil.convertInt
            // and formatted by DashboardActivity.getTimeStr.
            if (isTimeout) {
                VisibleUtil.visible(tv_timeout);
                tv_timeout.setText("超时：" + DashboardActivity.getTimeStr(PriceFormatUtil.convertInt(item.getOverTime())));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.theme_red));
            } else {
                VisibleUtil.gone(tv_timeout);
                tvTime.setTextColor(mContext.getResources().getColor(R.color.theme_gray));
            }

            // Runs after the normal status text is set, overriding it on every incident row while
            // isFail is set.
            if (isFail) {
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                tvStatus.setText("不合格");
            }
        }

        /**
         * Hides the whole photo strip when the item has no images. Otherwise it shows one slot per
         * image, up to three, and hides slots past the end of the list or with a null entry or
         * empty URL. Glide shows the placeholder until each image loads. Example: two images with
         * the second URL empty shows only slot 0.
         */
        private void showImg(WorkOrderInfo item) {
            if (item.getImgList() == null || item.getImgList().size() == 0) {
                VisibleUtil.gone(vPic);
                return;
            }

            VisibleUtil.visible(vPic);
            for (int i = 0; i < ivPics.length; i++) {
                if (i < item.getImgList().size() && item.getImgList().get(i) != null && !TextUtils.isEmpty(item.getImgList().get(i).getUrl())) {
                    VisibleUtil.visible(ivPics[i]);
                    GlideUtil.loadImage(mContext, item.getImgList().get(i).getUrl(), ivPics[i], R.drawable.pic_image_placeholder);
                } else {
                    VisibleUtil.gone(ivPics[i]);
                }
            }
        }

    }

    /**
     * Row for goods and service work orders (view type 3). It uses either a single-item block with
     * title, price and quantity, or a multi-item form that shows only the total quantity.
     */
    class GoodsViewHolder extends BaseRecyclerViewHolder {
        private TextView tvTime;
        private View rootView;
        private TextView tvStatus;
        private View vPic;
        private ImageView[] ivPics;
        private View vSingle;
        private TextView tvName;
        private View vPrice;
        private TextView tvPrice;
        private TextView tvTotal;
        private TextView tvNumber;
        private TextView tvBuyer;
        private TextView tvAddr;
        private TextView tv_buyer_tag;
        private View vOperate;
        private Button btnAccept;
        private Button btnAssign;
        private TextView tv_invoice;
        private TextView tv_timeout;

        public GoodsViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.id_item);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            vPic = view.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = (ImageView) view.findViewById(R.id.iv_pic1);
            ivPics[1] = (ImageView) view.findViewById(R.id.iv_pic2);
            ivPics[2] = (ImageView) view.findViewById(R.id.iv_pic3);
            vSingle = view.findViewById(R.id.id_single);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            vPrice = view.findViewById(R.id.id_price);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvTotal = (TextView) view.findViewById(R.id.tv_total);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            tv_buyer_tag = (TextView) view.findViewById(R.id.tv_buyer_tag);
            tvBuyer = (TextView) view.findViewById(R.id.tv_buyer);
            tvAddr = (TextView) view.findViewById(R.id.tv_addr);
            vOperate = view.findViewById(R.id.id_operate);
            btnAccept = (Button) view.findViewById(R.id.btn_accept);
            btnAssign = (Button) view.findViewById(R.id.btn_assign);
            tv_invoice = (TextView) view.findViewById(R.id.tv_invoice);
            tv_timeout = (TextView) view.findViewById(R.id.tv_timeout);
            rootView.setOnClickListener(mListener);
        }

        public void showView(WorkOrderInfo item) {
            tvTime.setText("创建时间：" + item.getCreateTimeStr());
            tvStatus.setText(item.getWoStatusStr());

            // Unlike the incident row, an item with no images keeps the strip and shows the
            // placeholder drawable in the first slot.
            if (item.getImgList() == null || item.getImgList().size() == 0) {
                VisibleUtil.visible(ivPics[0]);
                ivPics[0].setImageResource(R.drawable.pic_image_placeholder);
                for (int i = 1; i < ivPics.length; i++) {
                    VisibleUtil.gone(ivPics[i]);
                }
            } else {
                for (int i = 0; i < ivPics.length; i++) {
                    if (i < item.getImgList().size() && item.getImgList().get(i) != null && !TextUtils.isEmpty(item.getImgList().get(i).getUrl())) {
                        VisibleUtil.visible(ivPics[i]);
                        GlideUtil.loadImage(mContext, item.getImgList().get(i).getUrl(), ivPics[i], R.drawable.pic_image_placeholder);
                    } else {
                        VisibleUtil.gone(ivPics[i]);
                    }
                }
            }

            // Two or more images switch to the multi-item form, which hides the single-item block
            // and shows the total quantity in tvNumber. One image or none uses the single-item
            // block.
            if (item.getImgList() != null && item.getImgList().size() >= 2) {
                VisibleUtil.gone(vSingle);
                VisibleUtil.visible(tvNumber);
                tvNumber.setText("x" + item.getTotalNum());
            } else {

                VisibleUtil.visible(vSingle);
                VisibleUtil.gone(tvNumber);
                // Type 3 gets the goods prefix, the price line and the buyer label. The type 4
                // branch below gets the service prefix, hides the price line and uses the contact
                // label.
                if ("3".equals(item.getWoType())) {
                    String str_turn = "";
                    if ("1".equals(item.getIsDistribute())) {
                        str_turn = "[指派]";
                    } else if ("1".equals(item.getIsTurnWo())) {
                        str_turn = "[转单]";
                    }
                    // The prefix takes indices 0 to 3, so the span 1 to 3 colours and bolds only
                    // the two characters inside its brackets.
                    SpannableString spanTitle0 = new SpannableString("[商品]" + str_turn + item.getTitle());
                    ForegroundColorSpan fspan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color));
                    spanTitle0.setSpan(fspan, 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spanTitle0.setSpan(styleSpan, 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The turn tag starts at index 4, right after the prefix. With its length of
                    // 4, the end is 4 + 4 - 1 = 7, so the span 5 to 7 covers the two characters
                    // between its brackets. These indices hold only for a four-character prefix
                    // and tag.
                    if (!TextUtils.isEmpty(str_turn)) {
                        ForegroundColorSpan fs_turn = new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color));
                        spanTitle0.setSpan(fs_turn, 5, 4 + str_turn.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        StyleSpan ss_turn = new StyleSpan(Typeface.BOLD);
                        spanTitle0.setSpan(ss_turn, 5, 4 + str_turn.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    tvName.setText(spanTitle0);
                    VisibleUtil.visible(vPrice);
                    // A unit, when present, is appended after a slash to the formatted price.
                    String price = PriceFormatUtil.formatPrice("" + item.getPrice(), 2);
                    if (!TextUtils.isEmpty(item.getUnit())) {
                        price += "/";
                        price += item.getUnit();
                    }
                    tvPrice.setText(price);
                    tvTotal.setText("x" + item.getTotalNum());

                    tv_buyer_tag.setText("买家：");
                } else if ("4".equals(item.getWoType())) {
                    String str_turn = "";
                    if ("1".equals(item.getIsDistribute())) {
                        str_turn = "[指派]";
                    } else if ("1".equals(item.getIsTurnWo())) {
                        str_turn = "[转单]";
                    }
                    // Same spans as the goods branch; the service prefix is also four characters,
                    // so indices 1 to 3 and 5 to 7 still fit.
                    SpannableString spanTitle0 = new SpannableString("[服务]" + str_turn + item.getTitle());
                    ForegroundColorSpan fspan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color));
                    spanTitle0.setSpan(fspan, 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spanTitle0.setSpan(styleSpan, 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (!TextUtils.isEmpty(str_turn)) {
                        ForegroundColorSpan fs_turn = new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color));
                        spanTitle0.setSpan(fs_turn, 5, 4 + str_turn.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        StyleSpan ss_turn = new StyleSpan(Typeface.BOLD);
                        spanTitle0.setSpan(ss_turn, 5, 4 + str_turn.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    tvName.setText(spanTitle0);
                    VisibleUtil.gone(vPrice);

                    tv_buyer_tag.setText("联系人：");
                }
            }
            tvBuyer.setText(item.getContactName());
            // The address goes in parentheses, or is cleared so a recycled row does not keep an
            // earlier address.
            if (!TextUtils.isEmpty(item.getAddr())) {
                tvAddr.setText("(" + item.getAddr() + ")");
            } else {
                tvAddr.setText("");
            }
            rootView.setTag(item);

            VisibleUtil.gone(vOperate);
            // The invoice marker shows only for invoice types 1 and 2.
            if ("1".equals(item.getInvoiceType()) || "2".equals(item.getInvoiceType()))
                VisibleUtil.visible(tv_invoice);
            else
                VisibleUtil.gone(tv_invoice);

            // Same overdue handling as the incident row, with the time colour reset on every bind.
            if (isTimeout) {
                VisibleUtil.visible(tv_timeout);
                tv_timeout.setText("超时：" + DashboardActivity.getTimeStr(PriceFormatUtil.convertInt(item.getOverTime())));
                tvTime.setTextColor(mContext.getResources().getColor(R.color.theme_red));
            } else {
                VisibleUtil.gone(tv_timeout);
                tvTime.setTextColor(mContext.getResources().getColor(R.color.theme_gray));
            }
        }
    }

    /**
     * Row for view type 5: a status tab bar plus either one work order or an empty placeholder,
     * with the selected tab taken from the item's tab status.
     */
    class InhandViewHolder extends BaseRecyclerViewHolder {
        private TextView tvTime;
        private View v_work_order;
        private TextView tvDesc;
        private TextView tv_project;
        private View v_empty;
        private TextView tabAll;
        private TextView tabInhand;
        private TextView tabCompleted;
        private TextView tabPaused;
        private TextView tabCancel;
        private TextView tv_type;
        private TextView tvStatus;
        private View vPic;
        private ImageView[] ivPics;

        public InhandViewHolder(View view) {
            super(view);

            tv_project = (TextView) view.findViewById(R.id.tv_project);
            v_work_order = view.findViewById(R.id.id_work_order);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            vPic = view.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = (ImageView) view.findViewById(R.id.iv_pic1);
            ivPics[1] = (ImageView) view.findViewById(R.id.iv_pic2);
            ivPics[2] = (ImageView) view.findViewById(R.id.iv_pic3);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            v_empty = view.findViewById(R.id.id_empty);
            tabAll = (TextView) view.findViewById(R.id.tv_all);
            tabInhand = (TextView) view.findViewById(R.id.tv_inhand);
            tabCompleted = (TextView) view.findViewById(R.id.tv_completed);
            tabPaused = (TextView) view.findViewById(R.id.tv_paused);
            tabCancel = (TextView) view.findViewById(R.id.tv_cancel);

            // Only the work-order block is clickable through mListener; its tag, set in showView,
            // carries the item.
            v_work_order.setOnClickListener(mListener);
        }

        public void showView(WorkOrderInfo item) {
            // onBindViewHolder never passes null, so the empty state in practice comes from a
            // blank id. Such an item still supplies the tab status used at the end.
            if (item == null || TextUtils.isEmpty(item.getId())) {
                VisibleUtil.gone(v_work_order);
                VisibleUtil.visible(v_empty);
                VisibleUtil.gone(tv_project);
            } else {
                VisibleUtil.visible(v_work_order);
                VisibleUtil.gone(v_empty);

                // The tag line and collaboration label follow the same rules as
                // IncidentViewHolder, but the main text comes from the title instead of the
                // description.
                tvTime.setText("创建时间：" + item.getCreateTimeStr());
                tvStatus.setText(item.getWoStatusStr());

                String type_str_tag = "";
                if ("5".equals(item.getWoType())) {
                    type_str_tag = "[质检]";
                } else if ("repair".equals(item.getIncidentType())) {
                    if ("1".equals(item.getValet()))
                        type_str_tag = "[代客]";
                } else if ("cmplain".equals(item.getIncidentType())) {
                    if ("1".equals(item.getValet()))
                        type_str_tag = "[代客]";
                } else if ("plan".equals(item.getIncidentType())) {
                    type_str_tag = "[计划]";
                }

                String distribute_str_tag = "";
                if ("1".equals(item.getIsDistribute())) {
                    distribute_str_tag = "[指派]";
                } else if ("1".equals(item.getIsTurnWo())) {
                    distribute_str_tag = "[转单]";
                }

                String plan_str_tag = "";
                if ("plan".equals(item.getIncidentType())) {
                    if ("1".equals(item.getPlanType())) {
                        plan_str_tag = "[设备设施]";
                    } else if ("2".equals(item.getPlanType())) {
                        plan_str_tag = "[空间]";
                    }
                }

                if (!TextUtils.isEmpty(type_str_tag) || !TextUtils.isEmpty(distribute_str_tag) || !TextUtils.isEmpty(plan_str_tag)) {
                    VisibleUtil.visible(tv_type);
                    String all_type_tag = type_str_tag;
                    if (!TextUtils.isEmpty(distribute_str_tag)) {
                        if (!TextUtils.isEmpty(type_str_tag))
                            all_type_tag += " ";
                        all_type_tag += distribute_str_tag;
                    }
                    if (!TextUtils.isEmpty(plan_str_tag)) {
                        if (!TextUtils.isEmpty(all_type_tag))
                            all_type_tag += " ";
                        all_type_tag += plan_str_tag;
                    }
                    SpannableString span_type_tag = new SpannableString(all_type_tag);
                    int start = 0;
                    // bold the text inside each [...] tag
                    do {
                        start = all_type_tag.indexOf("[", start);
                        if (start > -1) {
                            int end = all_type_tag.indexOf("]", start);
                            if (end > -1) {
                                StyleSpan span = new StyleSpan(Typeface.BOLD);
                                span_type_tag.setSpan(span, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            start = end;
                        }
                    } while (start > -1);
                    tv_type.setText(span_type_tag);
                } else {
                    VisibleUtil.gone(tv_type);
                }

                String vrt_tag = "";
                if ("1".equals(item.getIsVrt())) {
                    vrt_tag = "  协作  ";
                }
                if (!TextUtils.isEmpty(vrt_tag)) {
                    //如果有vrt协同工单tag
                    int start = 0;
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        start = item.getTitle().length();
                    }

                    SpannableString sepan_title = new SpannableString((start == 0 ? "" : item.getTitle()) + vrt_tag);
                    RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(
                            mContext.getResources().getColor(R.color.normal_yellow),
                            mContext.getResources().getColor(R.color.theme_white),
                            DimenUtil.dp2px(mContext, 5),
                            mContext.getResources().getDimensionPixelSize(R.dimen.size_sub));
                    sepan_title.setSpan(span, start, (start+vrt_tag.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvDesc.setText(sepan_title);
                } else {
                    tvDesc.setText(item.getTitle());
                }

                // The project name shows only when a work order is present and is hidden in the
                // empty state.
                VisibleUtil.visible(tv_project);
                tv_project.setText(item.getProjectName());
                v_work_order.setTag(item);

                // Same thumbnail rules as IncidentViewHolder.showImg: the strip is hidden with no
                // images, and slots with no image or an empty URL are hidden.
                if (item.getImgList() == null || item.getImgList().size() == 0) {
                    VisibleUtil.gone(vPic);
                } else {
                    VisibleUtil.visible(vPic);
                    for (int i = 0; i < ivPics.length; i++) {
                        if (i < item.getImgList().size() && item.getImgList().get(i) != null && !TextUtils.isEmpty(item.getImgList().get(i).getUrl())) {
                            VisibleUtil.visible(ivPics[i]);
                            GlideUtil.loadImage(mContext, item.getImgList().get(i).getUrl(), ivPics[i], R.drawable.pic_image_placeholder);
                        } else {
                            VisibleUtil.gone(ivPics[i]);
                        }
                    }
                }
            }

            // Runs for both the filled and the empty state, so the tab bar always follows the
            // bound item.
            showTab(item.getTabStatus());
        }

        /**
         * Reapplies the listener, labels and status-code tags on every bind; the listener reads
         * the code from the pressed tab's tag. Exactly the tab whose code equals tabStatus is
         * selected, so "05" selects only tabCompleted, and an unknown or null status selects none.
         */
        private void showTab(String tabStatus) {
            tabAll.setOnClickListener(mTabListener);
            tabInhand.setOnClickListener(mTabListener);
            tabCompleted.setOnClickListener(mTabListener);
            tabPaused.setOnClickListener(mTabListener);
            tabCancel.setOnClickListener(mTabListener);

            tabAll.setText("全部");
            tabInhand.setText("待执行");
            tabCompleted.setText("已完成");
            tabPaused.setText("质检中");
            tabCancel.setText("已关闭");

            tabAll.setTag("99");
            tabInhand.setTag("03");
            tabCompleted.setTag("05");
            tabPaused.setTag("19");
            tabCancel.setTag("20");

            tabAll.setSelected("99".equals(tabStatus));
            tabInhand.setSelected("03".equals(tabStatus));
            tabCompleted.setSelected("05".equals(tabStatus));
            tabPaused.setSelected("19".equals(tabStatus));
            tabCancel.setSelected("20".equals(tabStatus));
        }
    }

    /**
     * Placeholder row (view type 4) that shows a spinner while loading, or an icon with the item's
     * message otherwise.
     */
    class EmptyViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_empty;
        private ImageView iv_empty;
        private SpinKitView v_loading;

        public EmptyViewHolder(View view) {
            super(view);
            tv_empty = (TextView) view.findViewById(R.id.tv_empty);
            iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
            v_loading = (SpinKitView) view.findViewById(R.id.id_loading);
            // The spinner drawable is created once per holder and tinted with the theme colour.
            ChasingDots chasingDots = new ChasingDots();
            chasingDots.setColor(mContext.getResources().getColor(R.color.theme_color));
            v_loading.setIndeterminateDrawable(chasingDots);
        }

        public void showView(WorkOrderInfo item) {
            // Status 0 shows only the spinner. Statuses 1 and 2 show the icon and message in the
            // same way. Any other value leaves the views as they were last bound.
            if (item.getLoadStatus() == 0) {
                //loading
                VisibleUtil.visible(v_loading);
                VisibleUtil.gone(iv_empty);
                VisibleUtil.gone(tv_empty);
            } else if (item.getLoadStatus() == 1) {
                VisibleUtil.gone(v_loading);
                VisibleUtil.visible(iv_empty);
                VisibleUtil.visible(tv_empty);
                tv_empty.setText(item.getLoadMessage());
            } else if (item.getLoadStatus() == 2) {
                VisibleUtil.gone(v_loading);
                VisibleUtil.visible(iv_empty);
                VisibleUtil.visible(tv_empty);
                tv_empty.setText(item.getLoadMessage());
            }
        }
    }

    /**
     * Footer row (view type 1) with a fixed layout; onBindViewHolder has no branch for it.
     */
    class FootViewHolder extends BaseRecyclerViewHolder {

        public FootViewHolder(View view) {
            super(view);
        }

    }
}

/*
 * Binds a mixed list of items into four kinds of rows, plus a footer that binds nothing: a
 * dashboard header with counts and a filter toggle, repair-style work orders, goods or service
 * orders, and an empty placeholder. Each item's getDateType value picks the layout in
 * onCreateViewHolder, and onBindViewHolder casts the item to WorkOrderInfo for the bound rows and
 * passes it to that holder's showView. Click listeners are stored on the adapter by the setters
 * and copied onto views when each holder is constructed. Clicks are told apart only through view
 * tags, which showView sets on each bind so the shared listeners can read the bound order or
 * dashboard slot.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.qualelin.server.kinclient.dashboard.data.DashboardInfo;
import com.qualelin.server.kinclient.data.ImageInfo;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.DimenUtil;
import com.velbelia.tools.utils.PriceFormatUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.RoundBackgroundColorSpan;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

//
// app显示工单的RecyclerView的adapter
//
public class LobbyRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Used for colours, dimensions and image loading in every holder, so it must stay valid while
     * the list is shown.
     */
    private Context mContext;
    /**
     * Null until setList is called; getItemCount then reports zero, so getItemViewType and
     * onBindViewHolder are never reached with a null list.
     */
    private List<? extends BaseDataInfo> mList;
    /**
     * Shared by the dashboard item and its three count views; the tag set in
     * HeadViewHolder.showView tells the listener which one was tapped.
     */
    private View.OnClickListener mDashboardListener;
    private View.OnClickListener mFilterListener;
    /**
     * Receives row clicks for work order and goods rows; the clicked view's tag holds the bound
     * WorkOrderInfo.
     */
    private View.OnClickListener mListener;
    private View.OnClickListener mAcceptListener;
    private View.OnClickListener mAssignListener;
    private View.OnClickListener mRejectListener;
    private View.OnClickListener mReceiveListener;

    /**
     * Holds no listeners yet; set them before the first holders are created, because holders read
     * the listener fields only in their constructors.
     */
    public LobbyRecyclerAdapter(Context context){
        mContext = context;
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws every row.
     */
    public void setList(List<? extends BaseDataInfo> list){
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Like the other setters, this changes only a field; holders already created keep the listener
     * they copied, so later calls reach only newly created rows.
     */
    public void setItemClickListener(View.OnClickListener listener){
        mListener = listener;
    }

    public void setAcceptListener(View.OnClickListener listener){
        mAcceptListener = listener;
    }

    public void setAssignListener(View.OnClickListener listener){
        mAssignListener = listener;
    }

    public void setDashboardListener(View.OnClickListener listener){
        mDashboardListener = listener;
    }

    public void setFilterListener(View.OnClickListener listener){
        mFilterListener = listener;
    }

    public void setRejectListener(View.OnClickListener listener){
        mRejectListener = listener;
    }

    public void setReceiveListener(View.OnClickListener listener){
        mReceiveListener = listener;
    }

    /**
     * Maps view types to layouts: 0 work order, 1 footer, 2 dashboard header, 3 goods, 6 empty;
     * any other value from getDateType throws. Each view is inflated without a parent and then
     * given full-width, wrap-content LinearLayout params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_work_order, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            IncidentViewHolder holder = new IncidentViewHolder(view);
            return holder;
        }else if(1 == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            FootViewHolder holder = new FootViewHolder(view);
            return holder;
        }else if(3 == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_goods, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            GoodsViewHolder holder = new GoodsViewHolder(view);
            return holder;
        }else if(2 == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_work_order_dashboard, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            HeadViewHolder holder = new HeadViewHolder(view);
            return holder;
        }else if(6 == viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_empty, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            EmptyViewHolder holder = new EmptyViewHolder(view);
            return holder;
        }else {
            // Fails fast so an item with an unmapped data type shows up at once instead of drawing
            // a wrong row.
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
    }

    /**
     * Requires every work order, goods and header item to be a WorkOrderInfo, or the cast fails;
     * footer and empty rows need no data and fall through every branch.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof IncidentViewHolder){
            IncidentViewHolder incidentHolder = ((IncidentViewHolder)holder);
            WorkOrderInfo info = (WorkOrderInfo) mList.get(position);
            if(info != null){
                incidentHolder.showView(info);
            }
        }else if(holder instanceof GoodsViewHolder){
            GoodsViewHolder goodsHolder = ((GoodsViewHolder)holder);
            WorkOrderInfo info = (WorkOrderInfo) mList.get(position);
            if(info != null){
                goodsHolder.showView(info);
            }
        }else if(holder instanceof HeadViewHolder){
            HeadViewHolder headHolder = ((HeadViewHolder)holder);
            WorkOrderInfo info = (WorkOrderInfo) mList.get(position);
            if(info != null){
                // The filter counts as on only when the item carries a non-null, non-empty filter
                // info; a null or empty one draws the filter as off.
                headHolder.showView(info.getDashboardInfo(), info.getFilterInfo()!=null && !info.getFilterInfo().isEmpty());
            }
        }
    }

    /**
     * The value must be one of the types onCreateViewHolder knows, or creating the row throws.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * holder类
     *
     */
    class FootViewHolder extends BaseRecyclerViewHolder {
        /**
         * The footer row has no fields and binds nothing; it only shows its inflated layout.
         */
        public FootViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Dashboard header row: three counts that share one click listener, plus a filter button with
     * its own listener.
     */
    class HeadViewHolder extends BaseRecyclerViewHolder{
        private View v_item;
        private TextView tv_accept;
        private TextView tv_inhand;
        private TextView tv_complete;
        private TextView tv_filter;

        public HeadViewHolder(View view) {
            super(view);

            v_item = view.findViewById(R.id.id_item);
            tv_accept = (TextView) view.findViewById(R.id.tv_accept);
            tv_inhand = (TextView) view.findViewById(R.id.tv_inhand);
            tv_complete = (TextView) view.findViewById(R.id.tv_complete);
            tv_filter = (TextView) view.findViewById(R.id.tv_filter);

            // The item and all three counts share mDashboardListener, so showView tags them "0" to
            // "3" to tell the taps apart.
            v_item.setOnClickListener(mDashboardListener);
            tv_accept.setOnClickListener(mDashboardListener);
            tv_inhand.setOnClickListener(mDashboardListener);
            tv_complete.setOnClickListener(mDashboardListener);

            tv_filter.setOnClickListener(mFilterListener);
        }

        /**
         * With no dashboard info every count shows "0" rather than keeping the numbers from an
         * earlier bind.
         */
        public void showView(DashboardInfo info, boolean isFilterOn){
            if(info != null){
                tv_accept.setText(""+info.getReceiveCount());
                tv_inhand.setText(""+info.getWorkCount());
                tv_complete.setText(""+info.getFinishCount());
            }else{
                tv_accept.setText("0");
                tv_inhand.setText("0");
                tv_complete.setText("0");
            }
            // Tags are set again on every bind; the listener reads them as "0" for the whole item
            // and "1" to "3" for accept, in-hand and complete.
            v_item.setTag("0");
            tv_accept.setTag("1");
            tv_inhand.setTag("2");
            tv_complete.setTag("3");

            // Both icon and text colour are set in each branch, so a reused header never keeps the
            // other state's look.
            if(isFilterOn) {
                tv_filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_filter_on, 0, 0, 0);
                tv_filter.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            }else {
                tv_filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_filter_off, 0, 0, 0);
                tv_filter.setTextColor(mContext.getResources().getColor(R.color.theme_gray));
            }
        }
    };

    // 报修、投诉、计划、质检Holder
    class IncidentViewHolder extends BaseRecyclerViewHolder{
        /**
         * Row tapped as a whole; its tag is the bound WorkOrderInfo so mListener can tell which
         * order was opened.
         */
        private View rootView;
        // 时间
        private TextView tvTime;
        // 状态
        private TextView tvStatus;
        // 描述
        private TextView tvDesc;
        // 图片区域
        private View vPic;
        /**
         * Holds at most three thumbnails; images past the third in the order's list are not shown.
         */
        private ImageView[] ivPics;
        // 操作区域
        private View vOperate;
        private Button btnAccept;
        private Button btnAssign;

        // 辅助内容
        private TextView tv_type;

        private Button btn_reject;
        private Button btn_receive;

        /**
         * Looks up every view once and attaches the listeners stored on the adapter at this
         * moment.
         */
        public IncidentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.id_item);

            // 时间
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);

            // 状态
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);

            // 描述
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);

            // 图片
            vPic = itemView.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = (ImageView) itemView.findViewById(R.id.iv_pic1);
            ivPics[1] = (ImageView) itemView.findViewById(R.id.iv_pic2);
            ivPics[2] = (ImageView) itemView.findViewById(R.id.iv_pic3);

            // 操作
            vOperate = itemView.findViewById(R.id.id_operate);
            btnAccept = (Button) itemView.findViewById(R.id.btn_accept);
            btnAssign = (Button) itemView.findViewById(R.id.btn_assign);

            tv_type = (TextView)itemView.findViewById(R.id.tv_type);

            // 拒绝&&接单
            btn_reject = (Button) itemView.findViewById(R.id.btn_reject);
            btn_receive = (Button) itemView.findViewById(R.id.btn_receive);

            // Each button gets its listener here, but the tags it reads are set only in
            // showOperate.
            rootView.setOnClickListener(mListener);
            btnAccept.setOnClickListener(mAcceptListener);
            btnAssign.setOnClickListener(mAssignListener);
            btn_reject.setOnClickListener(mRejectListener);
            btn_receive.setOnClickListener(mReceiveListener);
        }

        /**
         * Fills time, status, label line and description, then images and buttons. Every
         * visibility is set in both directions because rows are reused.
         */
        public void showView(WorkOrderInfo incidentInfo){
            //时间
            if("1".equals(incidentInfo.getTimeOut())) {
                // A time-out value of "1" draws the creation time in red; any other value, null
                // included, draws it gray.
                tvTime.setTextColor(mContext.getResources().getColor(R.color.theme_red));
            }else {
                tvTime.setTextColor(mContext.getResources().getColor(R.color.theme_gray));
            }
            tvTime.setText("创建时间：" + incidentInfo.getCreateTimeStr());
            // 状态
            tvStatus.setText(incidentInfo.getWoStatusStr());

            // The first label comes from the order type: type "5" is always [质检]; otherwise repair
            // or complaint orders get [代客] only when valet is "1", plan orders get [计划], and any
            // other incident type gets no first label.
            String wotype = "";
            if("5".equals(incidentInfo.getWoType())){
                wotype = "[质检]";
            }else{
                if("repair".equals(incidentInfo.getIncidentType())){
                    if("1".equals(incidentInfo.getValet())){
                        wotype = "[代客]";
                    }
                }else if("cmplain".equals(incidentInfo.getIncidentType())){
                    if("1".equals(incidentInfo.getValet())){
                        wotype = "[代客]";
                    }
                }else if("plan".equals(incidentInfo.getIncidentType())){
                    wotype = "[计划]";
                }
            }
            // Assignment wins over transfer: when both flags are "1" only [指派] is shown.
            String distribute = "";
            if("1".equals(incidentInfo.getIsDistribute())){
                distribute = "[指派]";
            }else if("1".equals(incidentInfo.getIsTurnWo())){
                distribute = "[转单]";
            }

            // Plan sub-type labels apply only to plan orders, even if another type carries a plan
            // type.
            String plan = "";
            if("plan".equals(incidentInfo.getIncidentType())){
                if("1".equals(incidentInfo.getPlanType())){
                    plan = "[设备设施]";
                }else if("2".equals(incidentInfo.getPlanType())){
                    plan = "[空间]";
                }
            }

            // The label view is hidden when all three labels are empty, so no blank line is left.
            if(TextUtils.isEmpty(wotype) && TextUtils.isEmpty(distribute) && TextUtils.isEmpty(plan)) {
                VisibleUtil.gone(tv_type);
            }else{
                VisibleUtil.visible(tv_type);
                // Labels are joined with a single space only between non-empty parts. For example
                // wotype "[计划]", no distribute and plan "[空间]" give "[计划] [空间]", with no leading
                // or doubled spaces.
                String text = wotype;
                if(!TextUtils.isEmpty(distribute) && !TextUtils.isEmpty(text)){
                    text += " ";
                }
                text += distribute;

                if(!TextUtils.isEmpty(plan) && !TextUtils.isEmpty(text)){
                    text += " ";
                }
                text += plan;

                // 加粗每个[]中的文字
                SpannableString spannableString = new SpannableString(text);
                // Scans for each "[" and the next "]" after it, bolding only the text between
                // them. For "[计划] [空间]": "[" at 0 and "]" at 3 bold 1 to 3, then "[" at 5 and "]"
                // at 8 bold 6 to 8, then no "[" remains and the loop ends.
                int index = 0;
                do {
                    index = text.indexOf("[", index);

                    if (index > -1) {
                        int temp = text.indexOf("]", index);

                        if(temp > -1){
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), index + 1, temp,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // The next search starts from the closing bracket; if no "]" was found,
                        // temp is -1 and the loop stops.
                        index = temp;
                    }
                } while (index > -1);
                tv_type.setText(spannableString);
            }

            // Padding spaces sit inside the tag so the rounded background span covers a little
            // margin around the text.
            String vrtType = "";
            if("1".equals(incidentInfo.getIsVrt())){
                vrtType = "  "+"协作"+"  ";
            }

            if(!TextUtils.isEmpty(vrtType)){
                // The tag starts right after the description. For a description "漏水" the span runs
                // 2 to 8, covering the six characters of the padded tag; a null or empty
                // description puts it at 0.
                int start = 0;
                if(!TextUtils.isEmpty(incidentInfo.getDescription())){
                    start = incidentInfo.getDescription().length();
                }
                // A null description is treated as empty so only the tag shows, not the text
                // "null".
                SpannableString spannableString = new SpannableString((incidentInfo.getDescription() == null ? "" : incidentInfo.getDescription()) + vrtType);
                // 协作标签高亮
                spannableString.setSpan(new RoundBackgroundColorSpan(mContext.getResources().getColor(R.color.normal_yellow),
                        mContext.getResources().getColor(R.color.theme_white),
                        DimenUtil.dp2px(mContext, 5),
                        mContext.getResources().getDimensionPixelSize(R.dimen.size_sub)),
                        start, vrtType.length() + start, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Yellow rounded background with white text, 5dp corner radius and the sub text
                // size.
                tvDesc.setText(spannableString);
            }else{
                // 描述
                tvDesc.setText(incidentInfo.getDescription());
            }

            // The row listener reads this tag to find the order that was tapped.
            rootView.setTag(incidentInfo);

            // 图片
            showImg(incidentInfo);

            // 操作
            showOperate(incidentInfo);
        }

        /**
         * With no images the whole photo area is hidden. Otherwise each of the three slots shows
         * only when the matching entry exists, is non-null and has a non-empty URL; every other
         * slot is hidden, so a reused row never keeps an old picture visible.
         */
        private void showImg(WorkOrderInfo incidentInfo){
            if(incidentInfo.getImgList() == null || incidentInfo.getImgList().size() == 0){
                VisibleUtil.gone(vPic);
            }else{
                VisibleUtil.visible(vPic);

                for(int i = 0; i < ivPics.length; i++){
                    if( i < incidentInfo.getImgList().size()){
                        ImageInfo imageInfo = incidentInfo.getImgList().get(i);

                        if(imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl())){
                            VisibleUtil.visible(ivPics[i]);
                            // Shows the placeholder while the image loads.
                            GlideUtil.loadImage(mContext, imageInfo.getUrl(), ivPics[i], R.drawable.pic_image_placeholder);
                        }else{
                            VisibleUtil.gone(ivPics[i]);
                        }
                    }else{
                        VisibleUtil.gone(ivPics[i]);
                    }
                }
            }
        }

        /**
         * Starts by hiding the area and both main buttons, then turns them on step by step; the
         * collaboration step runs last so it can override the earlier ones.
         */
        private void showOperate(WorkOrderInfo incidentInfo){
            VisibleUtil.gone(vOperate);
            VisibleUtil.gone(btnAccept);
            VisibleUtil.gone(btnAssign);

            // Only the first operate button is shown, renamed to its operation name. If that first
            // entry is null the area becomes visible but no accept button appears.
            if(incidentInfo.getOperateButtonVoList() != null && incidentInfo.getOperateButtonVoList().size() > 0){
                VisibleUtil.visible(vOperate);

                IncidentDetailInfo.ButtonInfo buttonInfo = incidentInfo.getOperateButtonVoList().get(0);
                if(buttonInfo != null){
                    VisibleUtil.visible(btnAccept);
                    btnAccept.setText(buttonInfo.getOperateName());
                    // The accept listener reads both keys: the order under tag_first and the
                    // chosen button under tag_second.
                    btnAccept.setTag(R.id.tag_first, incidentInfo);
                    btnAccept.setTag(R.id.tag_second, buttonInfo);
                }
            }

            // Whether assignment is offered depends on the cached user, not on the order; a null
            // user means no assign button.
            if(CacheUtil.getUserInfo() != null && "1".equals(CacheUtil.getUserInfo().getIsAssign())){
                VisibleUtil.visible(vOperate);
                VisibleUtil.visible(btnAssign);
                btnAssign.setTag(incidentInfo);
            }else{
                VisibleUtil.gone(btnAssign);
            }

            // A collaboration order ("1") shows only reject and receive, hiding accept and assign
            // even if the steps above turned them on; other orders have reject and receive hidden.
            if("1".equals(incidentInfo.getIsVrt())){
                VisibleUtil.visible(vOperate);
                VisibleUtil.visible(btn_reject);
                VisibleUtil.visible(btn_receive);
                VisibleUtil.gone(btnAccept);
                VisibleUtil.gone(btnAssign);
                btn_reject.setTag(incidentInfo);
                btn_receive.setTag(incidentInfo);
            }else {
                VisibleUtil.gone(btn_reject);
                VisibleUtil.gone(btn_receive);
            }
        }
    }

    // 商品Holder
    class GoodsViewHolder extends BaseRecyclerViewHolder{
        private View rootView;
        // 时间
        private TextView tvTime;
        // 状态
        private TextView tvStatus;
        // 图片区域
        private View vPic;
        /**
         * Same three-slot limit as the work order row; extra images are ignored.
         */
        private ImageView[] ivPics;
        // 单个内容区域
        private View vSingle;
        // 多个显示个数
        private TextView tvNumber;
        // 名称
        private TextView tvName;
        // 价格
        private View vPrice;
        private TextView tvPrice;
        private TextView tvTotal;
        // 买家
        private TextView tv_buyer_tag;
        private TextView tvBuyer;
        // 地址
        private TextView tvAddr;
        // 操作区域
        private View vOperate;
        private Button btnAccept;
        private Button btnAssign;



        /**
         * Goods rows wire only row, accept and assign clicks; there are no reject or receive
         * buttons here.
         */
        public GoodsViewHolder(View itemView){
            super(itemView);
            rootView = itemView.findViewById(R.id.id_item);
            // 时间
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);

            // 状态
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);

            // 图片
            vPic = itemView.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = (ImageView) itemView.findViewById(R.id.iv_pic1);
            ivPics[1] = (ImageView) itemView.findViewById(R.id.iv_pic2);
            ivPics[2] = (ImageView) itemView.findViewById(R.id.iv_pic3);

            // 单个内容
            vSingle = itemView.findViewById(R.id.id_single);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            vPrice = itemView.findViewById(R.id.id_price);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvTotal = (TextView) itemView.findViewById(R.id.tv_total);

            // 多个显示个数
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);

            // 买家
            tv_buyer_tag = (TextView) itemView.findViewById(R.id.tv_buyer_tag);
            tvBuyer = (TextView) itemView.findViewById(R.id.tv_buyer);

            // 地址
            tvAddr = (TextView) itemView.findViewById(R.id.tv_addr);

            // 操作
            vOperate = itemView.findViewById(R.id.id_operate);
            btnAccept = (Button) itemView.findViewById(R.id.btn_accept);
            btnAssign = (Button) itemView.findViewById(R.id.btn_assign);

            rootView.setOnClickListener(mListener);
            btnAccept.setOnClickListener(mAcceptListener);
            btnAssign.setOnClickListener(mAssignListener);
        }

        /**
         * Unlike the work order row, an order with no images still shows one slot with the
         * placeholder, and the photo area itself is never hidden.
         */
        public void showView(WorkOrderInfo incidentInfo){
            //时间
            if("1".equals(incidentInfo.getTimeOut())) {
                // Same rule as the work order row: time-out "1" is red, anything else gray.
                tvTime.setTextColor(mContext.getResources().getColor(R.color.theme_red));
            }else {
                tvTime.setTextColor(mContext.getResources().getColor(R.color.theme_gray));
            }
            tvTime.setText("创建时间：" + incidentInfo.getCreateTimeStr());

            // 状态
            tvStatus.setText(incidentInfo.getWoStatusStr());

            // 图片
            if(incidentInfo.getImgList() == null || incidentInfo.getImgList().size() == 0) {
                VisibleUtil.visible(ivPics[0]);
                ivPics[0].setImageResource(R.drawable.pic_image_placeholder);
                for(int i=1;i<ivPics.length;i++){
                    VisibleUtil.gone(ivPics[i]);
                }
            }else {
                // Slots fill in order from the image list; a null entry or an empty URL hides that
                // slot.
                for (int i = 0; i < ivPics.length; i++) {
                    if (i < incidentInfo.getImgList().size()) {
                        ImageInfo imageInfo = incidentInfo.getImgList().get(i);

                        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl())) {
                            VisibleUtil.visible(ivPics[i]);
                            GlideUtil.loadImage(mContext, imageInfo.getUrl(), ivPics[i], R.drawable.pic_image_placeholder);
                        } else {
                            VisibleUtil.gone(ivPics[i]);
                        }
                    } else {
                        VisibleUtil.gone(ivPics[i]);
                    }
                }
            }

            // 商品
            if(incidentInfo.getImgList() != null && incidentInfo.getImgList().size() >= 2) {
                // 多个展示
                VisibleUtil.gone(vSingle);
                // Two or more images switch to the compact form: only the total count such as "x3"
                // is shown and the single item block is hidden.
                VisibleUtil.visible(tvNumber);
                tvNumber.setText("x" + incidentInfo.getTotalNum());
            }else {
                // 单个展示
                VisibleUtil.visible(vSingle);
                VisibleUtil.gone(tvNumber);
                // Type "3" is a goods order and type "4" a service order; both build the title
                // line the same way and differ only in tag text and the buyer label.
                if ("3".equals(incidentInfo.getWoType())) {
                    String distribute = "";
                    if("1".equals(incidentInfo.getIsDistribute())){
                        distribute = "[指派]";
                    }else if("1".equals(incidentInfo.getIsTurnWo())){
                        distribute = "[转单]";
                    }
                    // The fixed prefix "[商品]" is four characters, so index 1 to 3 covers the two
                    // characters inside its brackets.
                    SpannableString spannableString = new SpannableString("[商品]"+ distribute + incidentInfo.getTitle());
                    // 标签高亮
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color)),
                            1, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD),1, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The distribute label always starts at index 4, so the span runs from 5 to
                    // its length plus 3. For "[指派]" that is 5 to 7, covering "指派" without the
                    // brackets.
                    if(!TextUtils.isEmpty(distribute)){
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color)),
                                5,  distribute.length() + 4 - 1,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD),5, 4 + distribute.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    tvName.setText(spannableString);
                    VisibleUtil.visible(vPrice);
                    // The price is formatted to two decimals; a non-empty unit is added after a
                    // slash, for example "12.00/件".
                    String price = PriceFormatUtil.formatPrice(incidentInfo.getPrice()+"", 2);
                    if(!TextUtils.isEmpty(incidentInfo.getUnit())){
                        price += "/";
                        price += incidentInfo.getUnit();
                    }
                    tvPrice.setText(price);
                    tvTotal.setText("x" + incidentInfo.getTotalNum());
                    // 买家
                    tv_buyer_tag.setText("买家：");
                }else if("4".equals(incidentInfo.getWoType())){
                    // Same assignment-over-transfer rule as above, applied to service orders.
                    String distribute = "";
                    if("1".equals(incidentInfo.getIsDistribute())){
                        distribute = "[指派]";
                    }else if("1".equals(incidentInfo.getIsTurnWo())){
                        distribute = "[转单]";
                    }
                    // "[服务]" is also four characters, so the same fixed offsets 1 to 3 and 5
                    // onward line up.
                    SpannableString spannableString = new SpannableString("[服务]"+ distribute + incidentInfo.getTitle());
                    // 标签高亮
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color)),
                            1, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD),1, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if(!TextUtils.isEmpty(distribute)){
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color)),
                                5,  distribute.length() + 4 - 1,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD),5, 4 + distribute.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }


                    tvName.setText(spannableString);
                    VisibleUtil.visible(vPrice);
                    // Same price and unit format as the goods branch.
                    String price = PriceFormatUtil.formatPrice(incidentInfo.getPrice()+"", 2);
                    if(!TextUtils.isEmpty(incidentInfo.getUnit())){
                        price += "/";
                        price += incidentInfo.getUnit();
                    }
                    tvPrice.setText(price);
                    tvTotal.setText("x" + incidentInfo.getTotalNum());
                    // 联系人
                    tv_buyer_tag.setText("联系人：");
                }
            }

            // 买家
            tvBuyer.setText(incidentInfo.getContactName());

            // 地址
            if(!TextUtils.isEmpty(incidentInfo.getAddr())){
                // The address is wrapped in parentheses; an empty or null address clears the text
                // so a reused row shows none.
                tvAddr.setText("(" + incidentInfo.getAddr() + ")");
            }else{
                tvAddr.setText("");
            }


            // 操作
            if(CacheUtil.getUserInfo() == null){
                // Only the assign button's visibility changes here; the operate area and the
                // accept button keep what the layout gives them.
                VisibleUtil.gone(btnAssign);
            }else {
                if("1".equals(CacheUtil.getUserInfo().getIsAssign())){
                    VisibleUtil.visible(btnAssign);
                }else{
                    VisibleUtil.gone(btnAssign);
                }
            }
            // The row and assign button carry the order; the accept button carries the order and
            // its first operate button under the two keys the accept listener reads.
            rootView.setTag(incidentInfo);
            // With no operate buttons, tag_second is cleared to null, so the accept listener must
            // handle a missing button.
            btnAccept.setTag(R.id.tag_first, incidentInfo);
            btnAccept.setTag(R.id.tag_second, incidentInfo.getOperateButtonVoList() != null && incidentInfo.getOperateButtonVoList().size() > 0 ? incidentInfo.getOperateButtonVoList().get(0) : null);
            btnAssign.setTag(incidentInfo);
        }
    };

    /**
     * Placeholder row shown when there is nothing to list; it has no fields and nothing to bind.
     */
    class EmptyViewHolder extends BaseRecyclerViewHolder{
        public EmptyViewHolder(View itemView){
            super(itemView);
        }
    }
}

/*
 * Shows a flat list of interview template entries in a RecyclerView, one row per entry, with the
 * row layout chosen by the entry's data type (3 to 8). Option entries show "index.title" and can
 * include a fill-in box, a nested radio, check or score list, and a problem-record box. Problem
 * entries (type 7) have a yes/no choice, a classification row handled by an outside listener, and
 * add and delete controls. Edits are written straight back into the model objects by TextWatchers
 * that are attached only while a field has focus. The add and delete listeners change both the
 * option's own problem list and this adapter's list, then rebind every row; isFinished makes rows
 * read-only on their next bind.
 */
package com.qualelin.server.kinclient.interview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.interview.data.TemplateInfo;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * One adapter, several holder types. getItemViewType returns each entry's getDateType(),
 * onCreateViewHolder turns that number into a holder class, and onBindViewHolder casts the entry
 * to the model type that holder expects.
 */
public class TemplateOptionRecyclerAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy. AddClickListener and DeleteClickListener insert
     * and remove entries here, so the caller's list changes with them.
     */
    private List<BaseDataInfo> mList;
    private View.OnClickListener mListener;
    /**
     * Read only in the ProlemViewHolder constructor, so it must be set before the first type-7 row
     * is created. Holders that already exist keep the listener they were built with.
     */
    private View.OnClickListener mClassifyListener;
    /**
     * Read each time a row binds to enable or disable its inputs and to hide add and delete.
     * Changing it does not notify the adapter, so rows already on screen keep their old state
     * until they rebind.
     */
    private boolean isFinished=false;

    public TemplateOptionRecyclerAdapter(Context context){
        mContext=context;
    }
    /**
     * Stores the reference and rebinds everything. A null list gives zero items (see
     * getItemCount).
     */
    public void setList(List<BaseDataInfo> list){
        mList=list;
        notifyDataSetChanged();
    }

    /**
     * Has no effect on visible rows by itself. Call setList or otherwise rebind the rows after
     * changing it.
     */
    public void setIsFinished(boolean isFinished) { this.isFinished = isFinished;}
    public void setItemClickListener(View.OnClickListener listener){
        mListener=listener;
    }
    public void setClassifyListener(View.OnClickListener listener){
        mClassifyListener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 3 and 8 inflate the same text layout. Type 3 gets MultiViewHolder, which keeps the
        // fill-in and record boxes in use, and type 8 gets TextViewHolder, which hides them. Any
        // type outside 3 to 8 throws, so every entry in the list must carry one of these six
        // values.
        if(3==viewType){
            // Inflating with a null root drops the root's layout_ attributes from the XML, so the
            // next line sets full-width, wrap-height params by hand. Every branch does the same.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_template_text, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MultiViewHolder(view);
        }else if(4==viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_template_radio, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RadioViewHolder(view);
        }else if(5==viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_template_check, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CheckViewHolder(view);
        }else if(6==viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_template_score, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ScoreViewHolder(view);
        }else if(7==viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_template_problem, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ProlemViewHolder(view);
        }else if(8==viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_template_text, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TextViewHolder(view);
        }else{
            throw new RuntimeException("there is no type that matches the type " + viewType );
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MultiViewHolder){
            MultiViewHolder multiViewHolder=(MultiViewHolder)holder;
            // The cast assumes an entry of type 3 is a TemplateInfo.OptionInfo. A mismatch between
            // an entry's data type and its class fails here with ClassCastException. A null entry
            // just leaves the holder showing whatever it showed before.
            TemplateInfo.OptionInfo data=(TemplateInfo.OptionInfo) mList.get(position);
            if(data!=null)
                multiViewHolder.showView(data);
        }else if(holder instanceof RadioViewHolder){
            RadioViewHolder radioViewHolder=(RadioViewHolder)holder;
            TemplateInfo.OptionInfo data=(TemplateInfo.OptionInfo) mList.get(position);
            if(data!=null)
                radioViewHolder.showView(data);
        }else if(holder instanceof CheckViewHolder){
            CheckViewHolder checkViewHolder=(CheckViewHolder)holder;
            TemplateInfo.OptionInfo data=(TemplateInfo.OptionInfo) mList.get(position);
            if(data!=null)
                checkViewHolder.showView(data);
        }else if(holder instanceof ScoreViewHolder){
            ScoreViewHolder scoreViewHolder=(ScoreViewHolder)holder;
            TemplateInfo.OptionInfo data=(TemplateInfo.OptionInfo) mList.get(position);
            if(data!=null)
                scoreViewHolder.showView(data);
        }else if(holder instanceof ProlemViewHolder){
            ProlemViewHolder problemViewHolder=(ProlemViewHolder)holder;
            // Only type 7 carries a ProblemInfo. The position is passed on so the add and delete
            // listeners know where this row sits in mList.
            TemplateInfo.ProblemInfo data=(TemplateInfo.ProblemInfo) mList.get(position);
            if(data!=null)
                problemViewHolder.showView(data,position);
        }else if(holder instanceof TextViewHolder){
            TextViewHolder textViewHolder=(TextViewHolder)holder;
            TemplateInfo.OptionInfo data=(TemplateInfo.OptionInfo) mList.get(position);
            if(data!=null)
                textViewHolder.showView(data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own data type is the view type, so RecyclerView only reuses a holder for
        // entries of the same kind.
        BaseDataInfo dataInfo=mList.get(position);
        return dataInfo.getDateType();
    }

    @Override
    public int getItemCount() {
        // Treats a missing list as empty, so the adapter can be attached before setList is called.
        return mList==null?0:mList.size();
    }

    /**
     * Read-only label row for type 8. The same layout as type 3 is used, but the fill-in box and
     * record section are hidden once, in the constructor.
     */
    class TextViewHolder extends BaseRecyclerViewHolder{
        private View v_item;
        private TextView tv_content;
        private EditText et_text;
        private View v_record;
        private EditText et_record;

        public TextViewHolder(View view){
            super(view);
            v_item=view.findViewById(R.id.id_item);
            tv_content=(TextView)view.findViewById(R.id.tv_content);
            et_text=(EditText) view.findViewById(R.id.et_text);
            v_record=view.findViewById(R.id.id_record);
            et_record=(EditText) view.findViewById(R.id.et_record);
            VisibleUtil.gone(et_text);
            VisibleUtil.gone(v_record);
        }
        public void showView(final TemplateInfo.OptionInfo info){
            // Joins index and title with a dot. For example, index 2 and title "Size" give
            // "2.Size".
            tv_content.setText(info.getIndex() + "." + info.getTitle());
        }
    }

    /**
     * Row for one problem under an option. Its yes/no state, description and classification are
     * read from and written to the bound ProblemInfo.
     */
    class ProlemViewHolder extends BaseRecyclerViewHolder{
        private View v_item;
        private EditText et_record;
        private View v_yes;
        private CheckBox cb_yes;
        private View v_no;
        private CheckBox cb_no;
        private View v_classify;
        private TextView tv_classify;
        private Button btn_add;
        private ImageView iv_delete;
        private TextWatcher mRecordWatcher;

        public  ProlemViewHolder(View view){
            super(view);
            v_item=view.findViewById(R.id.id_item);
            et_record=(EditText) view.findViewById(R.id.et_record);
            v_yes=view.findViewById(R.id.id_yes);
            cb_yes=(CheckBox)view.findViewById(R.id.cb_yes);
            v_no=view.findViewById(R.id.id_no);
            cb_no=(CheckBox) view.findViewById(R.id.cb_no);
            v_classify=view.findViewById(R.id.id_classify);
            tv_classify=(TextView)view.findViewById(R.id.tv_classify);
            btn_add=(Button)view.findViewById(R.id.btn_add);
            iv_delete=(ImageView)view.findViewById(R.id.iv_delete);
            // Set once per holder, not per bind. The classification row's tag, set in showView,
            // tells the shared listener which ProblemInfo was tapped.
            v_classify.setOnClickListener(mClassifyListener);
        }
        /**
         * index is this row's position in mList at bind time. It stays valid because every add and
         * delete calls notifyDataSetChanged, which rebinds all rows with fresh positions.
         */
        public void showView(final TemplateInfo.ProblemInfo info,int index){
            showRecord(info);
            showIsWork(info);
            // New click listeners are created on each bind so they capture the ProblemInfo now
            // bound. Each one updates the model and then redraws the checkboxes and the
            // classification row right away.
            v_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.setIsputWork("1");
                    showIsWork(info);
                }
            });
            v_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.setIsputWork("0");
                    showIsWork(info);
                }
            });
            v_yes.setEnabled(!isFinished);
            v_no.setEnabled(!isFinished);

            //其他问题
            tv_classify.setText(info.getBusName());
            // Lets mClassifyListener get this row's ProblemInfo from the clicked view through
            // getTag.
            v_classify.setTag(info);
            v_classify.setEnabled(!isFinished);

            TemplateInfo.OptionInfo optionInfo=info.getOptionInfo();
            // The delete icon appears only when the option has two or more problems, so its last
            // remaining problem cannot be removed from here. DeleteClickListener checks the same
            // condition again.
            if(optionInfo!=null && optionInfo.getProblems()!=null && optionInfo.getProblems().size()>1){
                VisibleUtil.visible(iv_delete);
            }else {
                VisibleUtil.gone(iv_delete);
            }

            // The add button appears only on the row whose ProblemInfo is the very same object as
            // the last item in the option's problem list. With problems [A, B, C], only C shows
            // it. With just [A], A shows add but not delete.
            if(optionInfo!=null && optionInfo.getProblems()!=null && optionInfo.getProblems().size()>0
                    && info==optionInfo.getProblems().get(optionInfo.getProblems().size()-1)){
                VisibleUtil.visible(btn_add);
            }else{
                VisibleUtil.gone(btn_add);
            }

            // A finished interview hides both controls no matter what the checks above decided.
            if(isFinished){
                VisibleUtil.gone(iv_delete);
                VisibleUtil.gone(btn_add);
            }

            // Listeners are rebuilt on each bind so they hold the current info and position, not
            // those from a recycled earlier bind.
            btn_add.setOnClickListener(new AddClickListener(info,index));
            iv_delete.setOnClickListener(new DeleteClickListener(info,index));
        }
        /**
         * Only the exact string "1" counts as yes. Any other value, null included, shows "no" and
         * hides the classification row.
         */
        private void showIsWork(TemplateInfo.ProblemInfo info){
            if("1".equals(info.getIsputWork())){
                cb_yes.setChecked(true);
                cb_no.setChecked(false);
                VisibleUtil.visible(v_classify);
            }else{
                cb_yes.setChecked(false);
                cb_no.setChecked(true);
                VisibleUtil.gone(v_classify);
            }
        }
        private void showRecord(final TemplateInfo.ProblemInfo info){

            //问题记录
            et_record.removeTextChangedListener(mRecordWatcher);
            et_record.setText(info.getDescription());
            final TextWatcher textWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                   // Stores the trimmed text, so " leak " typed in the box is saved as "leak". The
                   // box itself keeps showing the untrimmed text.
                   info.setDescription(s.toString().trim());
                }
            };
            // Kept so the next bind can remove this watcher before it calls setText.
            mRecordWatcher=textWatcher;
            // A field that already has focus won't fire a focus change, so the watcher is attached
            // here directly. Otherwise the focus listener below attaches it when the user taps in.
            if(et_record.hasFocus()) et_record.addTextChangedListener(textWatcher);
            // Replaces any earlier focus listener on this box, so only the watcher made in this
            // bind can be attached on focus. Tying the watcher to focus means only user typing
            // updates the model, not programmatic setText calls.
            et_record.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {//获取焦点
                        et_record.addTextChangedListener(textWatcher);
                    } else {//失去焦点
                        et_record.removeTextChangedListener(textWatcher);
                    }
                }
            });
            et_record.setEnabled(!isFinished);
        }
    }

    /**
     * Score row: the title, a five-column grid of score options from a nested adapter, and an
     * optional problem-record box.
     */
    class ScoreViewHolder extends BaseRecyclerViewHolder{
        private View v_item;
        private TextView tv_content;
        private RecyclerView recyclerView;
        private View v_record;
        private EditText et_record;
        private TextWatcher mRecordWatcher;
        private TemplateScoreRecyclerAdapter adapter;

        public ScoreViewHolder(View view){
            super(view);
            v_item=view.findViewById(R.id.id_item);
            tv_content=(TextView)view.findViewById(R.id.tv_content);
            recyclerView=(RecyclerView) view.findViewById(R.id.id_recycler);
            v_record=view.findViewById(R.id.id_record);
            et_record=(EditText) view.findViewById(R.id.et_record);
            // The nested RecyclerView and its adapter are created once per holder and reused
            // across binds. Only the list and flags change in showView.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,5));
            adapter=new TemplateScoreRecyclerAdapter(mContext);
            recyclerView.setAdapter(adapter);
        }
        public void showView(final TemplateInfo.OptionInfo info){
            tv_content.setText(info.getIndex() + "." + info.getTitle());
            adapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            adapter.setIsFinished(isFinished);
            // The score list is handed over together with the owning OptionInfo.
            adapter.setList(info.getScoreList(), info);

            //问题记录
            showRecord(info);
        }

        /**
         * The record section is used only when getProblemRecord() is exactly "1". Otherwise it is
         * hidden and the method returns before it touches et_record, so that box is neither
         * refilled nor rewired on this bind.
         */
        private void showRecord(final TemplateInfo.OptionInfo info){
            if("1".equals(info.getProblemRecord())){
                VisibleUtil.visible(v_record);
            }else{
                VisibleUtil.gone(v_record);
                return;
            }
            //问题记录
            et_record.removeTextChangedListener(mRecordWatcher);
            et_record.setText(info.getProblemRecordText());
            final TextWatcher textWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    info.setProblemRecordText(s.toString().trim());
                }
            };
            mRecordWatcher=textWatcher;
            // Attach at once only if the box is focused during the bind. Otherwise focus gain does
            // it below.
            if(et_record.hasFocus()) et_record.addTextChangedListener(textWatcher);
            et_record.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {//获取焦点
                        et_record.addTextChangedListener(textWatcher);
                    } else {//失去焦点
                        et_record.removeTextChangedListener(textWatcher);
                    }
                }
            });
            et_record.setEnabled(!isFinished);
        }
    }

    /**
     * Multiple-choice row: the option's content list is shown in a single-column nested list, plus
     * the optional record box.
     */
    class CheckViewHolder extends BaseRecyclerViewHolder{
        private View v_item;
        private TextView tv_content;
        private RecyclerView recyclerView;
        private View v_record;
        private EditText et_record;
        private TextWatcher mRecordWatcher;
        private TemplateCheckRecyclerAdapter adapter;

        public CheckViewHolder(View view){
            super(view);
            v_item=view.findViewById(R.id.id_item);
            tv_content=(TextView)view.findViewById(R.id.tv_content);
            recyclerView=(RecyclerView) view.findViewById(R.id.id_recycler);
            v_record=view.findViewById(R.id.id_record);
            et_record=(EditText) view.findViewById(R.id.et_record);
            // Vertical linear list, unlike the score grid. The nested adapter lives as long as the
            // holder.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter=new TemplateCheckRecyclerAdapter(mContext);
            recyclerView.setAdapter(adapter);
        }
        public void showView(final TemplateInfo.OptionInfo info){
            tv_content.setText(info.getIndex() + "." + info.getTitle());
            adapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            adapter.setIsFinished(isFinished);
            // getContent() is passed to the nested adapter with no owning OptionInfo, unlike the
            // score row.
            adapter.setList(info.getContent());

            //问题记录
            showRecord(info);
        }

        /**
         * Shown only for problemRecord "1". In any other case it returns early and leaves
         * et_record as it was.
         */
        private void showRecord(final TemplateInfo.OptionInfo info){
            if("1".equals(info.getProblemRecord())){
                VisibleUtil.visible(v_record);
            }else{
                VisibleUtil.gone(v_record);
                return;
            }
            //问题记录
            et_record.removeTextChangedListener(mRecordWatcher);
            et_record.setText(info.getProblemRecordText());
            final TextWatcher textWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    info.setProblemRecordText(s.toString().trim());
                }
            };
            mRecordWatcher=textWatcher;
            if(et_record.hasFocus()) et_record.addTextChangedListener(textWatcher);
            et_record.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {//获取焦点
                        et_record.addTextChangedListener(textWatcher);
                    } else {//失去焦点
                        et_record.removeTextChangedListener(textWatcher);
                    }
                }
            });
            et_record.setEnabled(!isFinished);
        }
    }

    /**
     * Single-choice row: the same structure as the check row, but with the radio nested adapter.
     */
    class RadioViewHolder extends BaseRecyclerViewHolder{
        private View v_item;
        private TextView tv_content;
        private RecyclerView recyclerView;
        private View v_record;
        private EditText et_record;
        private TextWatcher mRecordWatcher;
        private TemplateRadioRecyclerAdapter adapter;

        public RadioViewHolder(View view){
            super(view);
            v_item=view.findViewById(R.id.id_item);
            tv_content=(TextView)view.findViewById(R.id.tv_content);
            recyclerView=(RecyclerView) view.findViewById(R.id.id_recycler);
            v_record=view.findViewById(R.id.id_record);
            et_record=(EditText) view.findViewById(R.id.et_record);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter=new TemplateRadioRecyclerAdapter(mContext);
            recyclerView.setAdapter(adapter);
        }
        public void showView(final TemplateInfo.OptionInfo info){
            tv_content.setText(info.getIndex() + "." + info.getTitle());
            adapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            adapter.setIsFinished(isFinished);
            // The radio adapter gets the same getContent() list the check row uses.
            adapter.setList(info.getContent());

            //问题记录
            showRecord(info);
        }

        /**
         * Uses the same guard and watcher sequence as the other record boxes. Both the visibility
         * and the watcher setup depend on problemRecord being "1".
         */
        private void showRecord(final TemplateInfo.OptionInfo info ){
            if("1".equals(info.getProblemRecord())){
                VisibleUtil.visible(v_record);
            }else{
                VisibleUtil.gone(v_record);
                return;
            }
            //问题记录
            et_record.removeTextChangedListener(mRecordWatcher);
            et_record.setText(info.getProblemRecordText());
            final TextWatcher textWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    info.setProblemRecordText(s.toString().trim());
                }
            };
            mRecordWatcher=textWatcher;
            if(et_record.hasFocus()) et_record.addTextChangedListener(textWatcher);
            et_record.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {//获取焦点
                        et_record.addTextChangedListener(textWatcher);
                    } else {//失去焦点
                        et_record.removeTextChangedListener(textWatcher);
                    }
                }
            });
            et_record.setEnabled(!isFinished);
        }
    }

    /**
     * Fill-in row for type 3: the title, a free-text answer box bound to textFilling, and the
     * optional record box. Each box has its own watcher field.
     */
    class MultiViewHolder extends BaseRecyclerViewHolder{
        private View v_item;
        private TextView tv_content;
        private EditText et_text;
        private View v_record;
        private EditText et_record;
        private TextWatcher mRecordWatcher;
        private TextWatcher mTextWatcher;

        public MultiViewHolder(View view){
            super(view);
            v_item=view.findViewById(R.id.id_item);
            tv_content=(TextView)view.findViewById(R.id.tv_content);
            et_text=(EditText) view.findViewById(R.id.et_text);
            v_record=view.findViewById(R.id.id_record);
            et_record=(EditText) view.findViewById(R.id.et_record);
        }
        public void showView(final TemplateInfo.OptionInfo info){
            tv_content.setText(info.getIndex() + "." + info.getTitle());
            // Detaching before setText keeps the recycled row's old watcher from saving this
            // item's textFilling into the previous item.
            et_text.removeTextChangedListener(mTextWatcher);
            et_text.setText(info.getTextFilling());

            final TextWatcher textWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The answer is saved trimmed. Whitespace-only input is stored as an empty
                    // string.
                    info.setTextFilling(s.toString().trim());
                }
            };
            mTextWatcher=textWatcher;
            // Covers a box that already has focus at bind time, where no focus-change event will
            // follow.
            if(et_text.hasFocus()) et_text.addTextChangedListener(textWatcher);
            et_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {//获取焦点
                        et_text.addTextChangedListener(textWatcher);
                    } else {//失去焦点
                        et_text.removeTextChangedListener(textWatcher);
                    }
                }
            });
            // When finished, the answer box is disabled, so no focus can arrive and the watcher is
            // never attached.
            et_text.setEnabled(!isFinished);

            //问题记录
            showRecord(info);
        }

        /**
         * Same sequence as the answer box above, but on et_record and problemRecordText, and only
         * when problemRecord is "1".
         */
        private void showRecord(final TemplateInfo.OptionInfo info){
            if("1".equals(info.getProblemRecord())){
                VisibleUtil.visible(v_record);
            }else{
                VisibleUtil.gone(v_record);
                return;
            }
            //问题记录
            et_record.removeTextChangedListener(mRecordWatcher);
            et_record.setText(info.getProblemRecordText());
            final TextWatcher textWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    info.setProblemRecordText(s.toString().trim());
                }
            };
            // Remembered so the next bind can remove it before refilling the box.
            mRecordWatcher=textWatcher;
            if(et_record.hasFocus()) et_record.addTextChangedListener(textWatcher);
            et_record.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {//获取焦点
                        et_record.addTextChangedListener(textWatcher);
                    } else {//失去焦点
                        et_record.removeTextChangedListener(textWatcher);
                    }
                }
            });
            et_record.setEnabled(!isFinished);
        }
    }

    /**
     * Adds a new problem right after the tapped problem row. Both the option's problem list and
     * the adapter's list are updated.
     */
    class AddClickListener implements View.OnClickListener{
        private TemplateInfo.ProblemInfo mInfo;
        private int mIndex;

        public AddClickListener(TemplateInfo.ProblemInfo info,int index){
            mInfo=info;
            mIndex=index;
        }

        @Override
        public void onClick(View v) {
            // Repeated taps that ResubmitUtil.isRepeatClick reports are dropped, so one burst of
            // taps adds one problem.
            if(ResubmitUtil.isRepeatClick()){
                return;
            }
            if(mInfo!=null && mInfo.getOptionInfo()!=null && mInfo.getOptionInfo().getProblems()!=null){
                TemplateInfo.ProblemInfo problemInfo=new TemplateInfo.ProblemInfo();
                // Type 7 makes the new entry render as a problem row. Starting with "1" marks it
                // yes, so its classification row shows at once.
                problemInfo.setDateType(7);
                problemInfo.setIsputWork("1");
                problemInfo.setOptionInfo(mInfo.getOptionInfo());
                // Goes on the end of the option's list. Because the add button only shows on the
                // last problem, the end of that list and position mIndex+1 in mList agree.
                mInfo.getOptionInfo().getProblems().add(problemInfo);

                // If the stored position is out of range, the problem is still added to the
                // option's list but no new row appears.
                if(mList!=null && mIndex<mList.size()) {
                    mList.add(mIndex+1,problemInfo);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removes the tapped problem from the option's problem list and its row from the adapter. At
     * least one problem is always left on the option.
     */
    class DeleteClickListener implements View.OnClickListener{
        private TemplateInfo.ProblemInfo mInfo;
        private int mIndex;

        public DeleteClickListener(TemplateInfo.ProblemInfo info,int index){
            mInfo=info;
            mIndex=index;
        }

        @Override
        public void onClick(View v) {
            // Taps that ResubmitUtil reports as repeats return early, so a fast double tap cannot
            // remove two problems.
            if(ResubmitUtil.isRepeatClick()){
                return;
            }
            if(mInfo!=null && mInfo.getOptionInfo()!=null && mInfo.getOptionInfo().getProblems()!=null
                    && mInfo.getOptionInfo().getProblems().size()>1){
                // Removes by object, using equals, from the option's list. The adapter list below
                // is changed by position instead, so both must still point at the same entry.
                mInfo.getOptionInfo().getProblems().remove(mInfo);

                if(mList!=null && mIndex<mList.size()) {
                    // mIndex comes from the last bind, and each delete rebinds all rows, so the
                    // next delete uses fresh positions.
                    mList.remove(mIndex);
                    notifyDataSetChanged();
                }
            }
        }
    }

}

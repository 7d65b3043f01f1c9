/*
 * A dialog that opens at the bottom of the screen with a title, a list of choices and a cancel
 * row. Callers set the title, add items and set the listener, then call show. show builds the rows
 * from the current data each time, so changes made between shows appear on the next one. Choosing
 * a row dismisses the dialog before the listener runs.
 */
package com.velbelia.tools.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of choices under a title, with a cancel row. Tapping a choice dismisses the sheet
 * and reports the choice's index (in addItem order) to the listener; cancel only dismisses.
 */
public class ActionSheet extends Dialog {

    public interface OnItemSelectedListener {
        void onItemSelected(int which);
    }

    private TextView tvTitle;
    private LinearLayout llItems;
    private String mTitle;
    private final List<String> mItems = new ArrayList<>();
    private OnItemSelectedListener mListener;

    public ActionSheet(Context context) {
        super(context, R.style.baseDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_dialog_action_sheet);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width at the bottom edge, with height fitted to the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        tvTitle = (TextView) findViewById(R.id.views_action_sheet_title);
        llItems = (LinearLayout) findViewById(R.id.views_action_sheet_items);
        findViewById(R.id.views_action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so it must come before tvTitle and llItems
        // are used below.
        super.show();
        // Items and title are rebuilt on every show, as callers change them between shows.
        tvTitle.setText(mTitle);
        // A null title hides the title view; an empty string still shows it.
        tvTitle.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        // Old rows are removed first; without this, each show would add the whole list again.
        llItems.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mItems.size(); i++) {
            TextView item = (TextView) inflater.inflate(R.layout.views_item_action_sheet, llItems, false);
            item.setText(mItems.get(i));
            // A final copy per loop pass lets each row's listener report its own index.
            final int which = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is already dismissed when the listener runs, and a null listener
                    // makes a tap only dismiss.
                    dismiss();
                    if (mListener != null) {
                        mListener.onItemSelected(which);
                    }
                }
            });
            llItems.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A String argument reaches this overload, which only stores the text for the next show; it
     * does not set the window title.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void addItem(String item) {
        // Duplicates are kept, each as its own row with its own index.
        mItems.add(item);
    }

    public void clearItem() {
        // Takes effect at the next show; rows already on screen stay until then.
        mItems.clear();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }
}

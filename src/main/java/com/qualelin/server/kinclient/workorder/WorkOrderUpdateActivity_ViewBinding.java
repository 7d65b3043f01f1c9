/*
 * Wires the views of a work-order update screen to its activity. The constructor finds each
 * required view under the given root and stores it in the activity's fields. It also attaches
 * debounced click listeners that call the activity's handlers for repair type, back, photo pick,
 * photo delete and submit. The view7f fields keep the views that got listeners, so unbind can
 * detach exactly those. The constructor needs the layout already inflated, since a missing view
 * throws. unbind may run only once, and afterwards the activity's view fields are null.
 */
package com.qualelin.server.kinclient.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class WorkOrderUpdateActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private WorkOrderUpdateActivity target;

    /**
     * Each of these fields keeps a view that received a click listener, so unbind can remove
     * exactly those listeners later.
     */
    private View view7f08018c;
    private View view7f080198;
    private View view7f0801ce;
    private View view7f0801d9;
    private View view7f0801db;
    private View view7f0801a8;
    private View view7f0801b3;
    private View view7f0801b5;
    private View view7f080059;

    @UiThread
    public WorkOrderUpdateActivity_ViewBinding(WorkOrderUpdateActivity target) {
        // Searches from the window's decor view, so this only works once the activity's content
        // view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkOrderUpdateActivity_ViewBinding(final WorkOrderUpdateActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has another type; the quoted text names the field in that error message.
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
        target.etRepairMan = Utils.findRequiredViewAsType(source, R.id.et_repair_man, "field 'etRepairMan'", EditText.class);
        target.etRepairPhone = Utils.findRequiredViewAsType(source, R.id.et_repair_phone, "field 'etRepairPhone'", EditText.class);
        // One lookup fills both the v_type field and the repair-type click target.
        view = Utils.findRequiredView(source, R.id.id_type, "field 'v_type' and method 'repairType'");
        target.v_type = view;
        view7f08018c = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable has run on the main thread, so a quick double tap calls repairType only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repairType();
            }
        });
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_repair_type, "field 'tvType'", TextView.class);
        target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
        target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
        view7f080198 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // The three photo slots share repairPhotos, and the tapped view is passed on so the
        // handler can tell which slot was chosen.
        view = Utils.findRequiredView(source, R.id.iv_pic1, "method 'repairPhotos'");
        view7f0801ce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repairPhotos(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pic2, "method 'repairPhotos'");
        view7f0801d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repairPhotos(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pic3, "method 'repairPhotos'");
        view7f0801db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repairPhotos(p0);
            }
        });
        // The three close icons share delPhotos in the same way, each passing the tapped icon.
        view = Utils.findRequiredView(source, R.id.iv_close1, "method 'delPhotos'");
        view7f0801a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delPhotos(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close2, "method 'delPhotos'");
        view7f0801b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delPhotos(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close3, "method 'delPhotos'");
        view7f0801b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delPhotos(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
        view7f080059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });

        // iv_pic1 to iv_pic3 are looked up again for the array, and each array index is the slot
        // number minus one (iv_pic2 is at index 1). arrayFilteringNull drops nulls, but required
        // lookups throw rather than return null, so all three are kept.
        target.ivPhotos = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'ivPhotos'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'ivPhotos'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'ivPhotos'", ImageView.class));
        // vPhotos holds the id_pic1 to id_pic3 containers in the same order as ivPhotos, so index
        // 1 means the second slot in both arrays.
        target.vPhotos = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.id_pic1, "field 'vPhotos'"),
                Utils.findRequiredView(source, R.id.id_pic2, "field 'vPhotos'"),
                Utils.findRequiredView(source, R.id.id_pic3, "field 'vPhotos'"));
        target.ivCloses = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.iv_close1, "field 'ivCloses'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_close2, "field 'ivCloses'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_close3, "field 'ivCloses'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkOrderUpdateActivity target = this.target;
        // A second call fails here instead of going on to use the view fields that were already
        // nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding no longer holds the activity even if a later step throws.
        this.target = null;

        // Dropping the activity's view references lets the view tree be collected while the
        // activity object lives on.
        target.tvActionTitle = null;
        target.etRepairMan = null;
        target.etRepairPhone = null;
        target.v_type = null;
        target.tvType = null;
        target.tvAddr = null;
        target.etDesc = null;
        target.ivPhotos = null;
        target.vPhotos = null;
        target.ivCloses = null;

        // Removing each listener breaks the link from the view back to target through the
        // anonymous listener; the stored view is then released.
        view7f08018c.setOnClickListener(null);
        view7f08018c = null;
        view7f080198.setOnClickListener(null);
        view7f080198 = null;
        view7f0801ce.setOnClickListener(null);
        view7f0801ce = null;
        view7f0801d9.setOnClickListener(null);
        view7f0801d9 = null;
        view7f0801db.setOnClickListener(null);
        view7f0801db = null;
        view7f0801a8.setOnClickListener(null);
        view7f0801a8 = null;
        view7f0801b3.setOnClickListener(null);
        view7f0801b3 = null;
        view7f0801b5.setOnClickListener(null);
        view7f0801b5 = null;
        view7f080059.setOnClickListener(null);
        view7f080059 = null;
    }
}

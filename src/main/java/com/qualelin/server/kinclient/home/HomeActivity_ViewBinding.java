/*
 * Connects views of the activity's layout to fields of HomeActivity and releases them again. The
 * constructor finds each view by id under a root view and stores it on the target. unbind nulls
 * those fields and may run only once per binding.
 */
package com.qualelin.server.kinclient.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.viewpager.ScrollableViewPager;
import com.velbelia.tools.views.viewpager.indicator.TabPageIndicator;
import com.zenlavio.ruidan.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so each lookup searches the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // A missing id fails with an exception that names the field. The typed lookups also fail if
    // the view has a different class.
    target.mLoadStateView = Utils.findRequiredViewAsType(source, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_home, "field 'viewPager'", ScrollableViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_home, "field 'pageIndicator'", TabPageIndicator.class);
    target.vRedPoint = Utils.findRequiredView(source, R.id.id_red_point, "field 'vRedPoint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what makes any later unbind call throw on the line above.
    this.target = null;

    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.viewPager = null;
    target.pageIndicator = null;
    target.vRedPoint = null;
  }
}

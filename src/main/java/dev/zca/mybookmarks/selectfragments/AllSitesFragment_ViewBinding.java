/*
 * Binds AllSitesFragment's five annotated view fields to views looked up by id in the inflated
 * layout, and sets them to null again on unbind. Each lookup throws an exception naming the field
 * if the id is missing or the view has the wrong type.
 */
package dev.zca.mybookmarks.selectfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.zca.mybookmarks.R;

public class AllSitesFragment_ViewBinding implements Unbinder {
  private AllSitesFragment target;

  @UiThread
  public AllSitesFragment_ViewBinding(AllSitesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvEmptyMessage = Utils.findRequiredViewAsType(source, R.id.tvEmptyMessage, "field 'tvEmptyMessage'", TextView.class);
    target.ivFirstAdd = Utils.findRequiredViewAsType(source, R.id.iv_first_add, "field 'ivFirstAdd'", ImageView.class);
    target.ivSecondAdd = Utils.findRequiredViewAsType(source, R.id.iv_second_add, "field 'ivSecondAdd'", ImageView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllSitesFragment target = this.target;
    // A second call throws because target has already been cleared. Setting the fields to null
    // drops the fragment's references to the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmptyMessage = null;
    target.ivFirstAdd = null;
    target.ivSecondAdd = null;
    target.spinner = null;
  }
}

/*
 * Butter Knife binding for MyRecViewAdapter.ViewHolder: the constructor looks up the four views in
 * the row layout and wires a click on the context-menu icon to showPopUp. unbind reverses this,
 * clearing the fields and the listener, and may run only once.
 */
package dev.zca.mybookmarks.db;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.zca.mybookmarks.R;

public class MyRecViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyRecViewAdapter.ViewHolder target;

  /**
   * Held so that unbind can detach the click listener from this view.
   */
  private View view2131361892;

  @UiThread
  public MyRecViewAdapter$ViewHolder_ViewBinding(final MyRecViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or holds another view type.
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivWebImage = Utils.findRequiredViewAsType(source, R.id.ivWebImage, "field 'ivWebImage'", ImageView.class);
    target.chbFavorites = Utils.findRequiredViewAsType(source, R.id.chbFavorites, "field 'chbFavorites'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ivContMenu, "method 'showPopUp'");
    view2131361892 = view;
    // Clicks arrive through Butter Knife's debouncing listener and are passed on to showPopUp with
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showPopUp(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecViewAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHead = null;
    target.tvDesc = null;
    target.ivWebImage = null;
    target.chbFavorites = null;

    view2131361892.setOnClickListener(null);
    view2131361892 = null;
  }
}

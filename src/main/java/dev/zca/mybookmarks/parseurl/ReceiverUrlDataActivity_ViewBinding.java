/*
 * Connects ReceiverUrlDataActivity's annotated fields to the views of its layout and routes clicks
 * on the two buttons to cancel() and save(), and unbind() undoes all of it. Each view is found by
 * id under the source view, which the one-argument constructor takes from the activity window's
 * decor view. A missing or wrongly typed view fails at lookup with a message naming the field.
 */
package dev.zca.mybookmarks.parseurl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dev.zca.mybookmarks.R;

public class ReceiverUrlDataActivity_ViewBinding implements Unbinder {
  private ReceiverUrlDataActivity target;

  /**
   * Kept so unbind() can clear the Cancel button's click listener.
   */
  private View view2131361831;

  /**
   * Kept so unbind() can clear the Save button's click listener.
   */
  private View view2131361832;

  @UiThread
  public ReceiverUrlDataActivity_ViewBinding(ReceiverUrlDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiverUrlDataActivity_ViewBinding(final ReceiverUrlDataActivity target, View source) {
    this.target = target;

    View view;
    target.edTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'edTitle'", EditText.class);
    target.etUrl = Utils.findRequiredViewAsType(source, R.id.etUrl, "field 'etUrl'", EditText.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
    target.spinnerFolders = Utils.findRequiredViewAsType(source, R.id.spinnerFolders, "field 'spinnerFolders'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'cancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    view2131361831 = view;
    // DebouncingOnClickListener drops further clicks until a posted reset runs on the main thread,
    // so a quick double tap calls cancel() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'save'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    view2131361832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiverUrlDataActivity target = this.target;
    // target doubles as the bound flag: a second unbind() throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edTitle = null;
    target.etUrl = null;
    target.ivPreview = null;
    target.spinnerFolders = null;
    target.btnCancel = null;
    target.btnSave = null;

    // Listeners are removed before the references are dropped, so the buttons no longer reach the
    // activity through their click handlers.
    view2131361831.setOnClickListener(null);
    view2131361831 = null;
    view2131361832.setOnClickListener(null);
    view2131361832 = null;
  }
}

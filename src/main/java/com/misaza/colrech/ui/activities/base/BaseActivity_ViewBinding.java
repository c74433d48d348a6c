/*
 * Binds BaseActivity's mBalanceTextView to the toolbar_balance view found under the given root,
 * and clears it on unbind.
 */
package com.misaza.colrech.ui.activities.base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misaza.colrech.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mBalanceTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_balance, "field 'mBalanceTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // target is nulled before the field, so a repeated unbind hits this check and throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalanceTextView = null;
  }
}

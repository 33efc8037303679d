/*
 * Binds the activity's hidden EditText from its view tree and clears it on unbind. The
 * one-argument constructor searches the window's decor view, so it must run after the activity's
 * content is set.
 */
package ro.telnera.inventory.ui.transactions;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class TransactionsActivity_ViewBinding implements Unbinder {
  private TransactionsActivity target;

  @UiThread
  public TransactionsActivity_ViewBinding(TransactionsActivity target) {
    // The decor view is the root of the window, so hiddenEt is found wherever it sits in the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionsActivity_ViewBinding(TransactionsActivity target, View source) {
    this.target = target;

    target.hiddenEt = Utils.findRequiredViewAsType(source, R.id.product_detail_hidden_et, "field 'hiddenEt'", EditText.class);
  }

  @Override
  public void unbind() {
    TransactionsActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hiddenEt = null;
  }
}

/*
 * Looks up AboutSchoolActivity's WebView and debug-mode TextView by id and assigns them to its
 * fields. unbind nulls both and throws if called a second time.
 */
package com.weldemex.kuozhi.ui.setting.about;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class AboutSchoolActivity_ViewBinding implements Unbinder {
  private AboutSchoolActivity target;

  public AboutSchoolActivity_ViewBinding(AboutSchoolActivity target) {
    // Uses the activity window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public AboutSchoolActivity_ViewBinding(AboutSchoolActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvDebugMode = Utils.findRequiredViewAsType(source, R.id.tvDebugMode, "field 'tvDebugMode'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutSchoolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.webView = null;
    target.tvDebugMode = null;
  }
}

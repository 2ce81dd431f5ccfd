/*
 * Connects the views of a Main screen to its fields and later clears them. Each constructor looks
 * up every id under a root view, which by default is the window's decor view, and stores the
 * result in the matching field of target. A missing id or a view of the wrong class throws at
 * once, with the field's description in the message. unbind nulls all those fields and the target
 * reference, and a second call throws IllegalStateException.
 */
package drarara.wethr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flask.colorpicker.ColorPickerView;
import com.zcw.togglebutton.ToggleButton;

/**
 * Implementing Unbinder lets a caller release every view reference held by Main through a single
 * unbind call.
 */
public class Main_ViewBinding implements Unbinder {
  /**
   * Holds the Main being filled. It becomes null after unbind, which is how a repeated call is
   * detected.
   */
  private Main target;

  @UiThread
  public Main_ViewBinding(Main target) {
    // Passes the activity's decor view as the root, so lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Main_ViewBinding(Main target, View source) {
    // Kept so that unbind clears exactly the instance these fields were written to.
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class. It
    // throws IllegalStateException when the id is absent or the class differs, and the quoted
    // description names the field.
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'navLayout'", DrawerLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.iconView, "field 'iconView'", ImageView.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", NavigationView.class);
    target.calendarNavMenu = Utils.findRequiredViewAsType(source, R.id.calendarNavMenu, "field 'calendarNavMenu'", NavigationView.class);
    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.dayTextView, "field 'dayTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    target.temperatureTextView = Utils.findRequiredViewAsType(source, R.id.temperatureTextView, "field 'temperatureTextView'", TextView.class);
    target.summaryTextView = Utils.findRequiredViewAsType(source, R.id.summaryTextView, "field 'summaryTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.locationTextView, "field 'locationTextView'", TextView.class);
    target.debugTextView = Utils.findRequiredViewAsType(source, R.id.debugTextView, "field 'debugTextView'", TextView.class);
    // These two fields are plain View, so the untyped lookup is used and no class check is made.
    target.topBackupView = Utils.findRequiredView(source, R.id.topBackupView, "field 'topBackupView'");
    target.bottomBackupView = Utils.findRequiredView(source, R.id.bottomBackupView, "field 'bottomBackupView'");
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", RelativeLayout.class);
    target.termsTextView = Utils.findRequiredViewAsType(source, R.id.termsTextView, "field 'termsTextView'", TextView.class);
    target.wethrTextView = Utils.findRequiredViewAsType(source, R.id.wethrTextView, "field 'wethrTextView'", TextView.class);
    target.retryTextView = Utils.findRequiredViewAsType(source, R.id.retryTextView, "field 'retryTextView'", TextView.class);
    target.dailyForecastRecyclerView = Utils.findRequiredViewAsType(source, R.id.dailyForecastRecyclerView, "field 'dailyForecastRecyclerView'", RecyclerView.class);
    target.infinityTextView = Utils.findRequiredViewAsType(source, R.id.infinityTextView, "field 'infinityTextView'", TextView.class);
    // Views from the color picker and toggle button libraries are looked up the same way, so the
    // layout must declare those exact classes.
    target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.colorPickerView, "field 'colorPickerView'", ColorPickerView.class);
    target.colorViewerRecyclerView = Utils.findRequiredViewAsType(source, R.id.colorViewerRecyclerView, "field 'colorViewerRecyclerView'", RecyclerView.class);
    target.infinitySwitch = Utils.findRequiredViewAsType(source, R.id.infinitySwitch, "field 'infinitySwitch'", ToggleButton.class);
    target.tempSwitch = Utils.findRequiredViewAsType(source, R.id.tempSwitch, "field 'tempSwitch'", ToggleButton.class);
    target.timeStampSwitch = Utils.findRequiredViewAsType(source, R.id.timeStampSwitch, "field 'timeStampSwitch'", ToggleButton.class);
    target.rainIndicatorSwitch = Utils.findRequiredViewAsType(source, R.id.rainIndicatorSwitch, "field 'rainIndicatorSwitch'", ToggleButton.class);
    target.feedbackToggleSwitch = Utils.findRequiredViewAsType(source, R.id.feedbackToggleSwitch, "field 'feedbackToggleSwitch'", ToggleButton.class);
    target.ellipsisToggleSwitch = Utils.findRequiredViewAsType(source, R.id.ellipsisToggleSwitch, "field 'ellipsisToggleSwitch'", ToggleButton.class);
    target.maxTemp = Utils.findRequiredViewAsType(source, R.id.maxTemp, "field 'maxTemp'", TextView.class);
    target.minTemp = Utils.findRequiredViewAsType(source, R.id.minTemp, "field 'minTemp'", TextView.class);
    target.feedbackTextView = Utils.findRequiredViewAsType(source, R.id.feedbackTextView, "field 'feedbackTextView'", TextView.class);
    target.feedbackRelativeLayout = Utils.findRequiredViewAsType(source, R.id.feedbackRelativeLayout, "field 'feedbackRelativeLayout'", RelativeLayout.class);
    target.ellipsisTextView = Utils.findRequiredViewAsType(source, R.id.ellipsisTextView, "field 'ellipsisTextView'", TextView.class);
    target.ellipsisRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ellipsisRelativeLayout, "field 'ellipsisRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Main target = this.target;
    // Guards against a second unbind, since the first call has already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    // Dropping each reference lets the views be collected while Main lives on; the fields must be
    // bound again before any further use.
    target.navLayout = null;
    target.relativeLayout = null;
    target.iconView = null;
    target.navigation = null;
    target.calendarNavMenu = null;
    target.dayTextView = null;
    target.dateTextView = null;
    target.timeTextView = null;
    target.temperatureTextView = null;
    target.summaryTextView = null;
    target.locationTextView = null;
    target.debugTextView = null;
    target.topBackupView = null;
    target.bottomBackupView = null;
    target.loadingLayout = null;
    target.termsTextView = null;
    target.wethrTextView = null;
    target.retryTextView = null;
    target.dailyForecastRecyclerView = null;
    target.infinityTextView = null;
    target.colorPickerView = null;
    target.colorViewerRecyclerView = null;
    target.infinitySwitch = null;
    target.tempSwitch = null;
    target.timeStampSwitch = null;
    target.rainIndicatorSwitch = null;
    target.feedbackToggleSwitch = null;
    target.ellipsisToggleSwitch = null;
    target.maxTemp = null;
    target.minTemp = null;
    target.feedbackTextView = null;
    target.feedbackRelativeLayout = null;
    target.ellipsisTextView = null;
    target.ellipsisRelativeLayout = null;
  }
}

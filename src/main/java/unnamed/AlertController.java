/*
 * Holds the state of an alert dialog: its texts, views, list data and the three buttons, each with
 * its text and an optional Message. The constructor reads layout resource ids and a title flag
 * from the theme's alertDialogStyle. It also gives the ButtonHandler a weak reference to the
 * dialog and asks the dialog's delegate for a window with no title. setButton fills the button
 * fields. resolveContainer chooses between a custom panel and a default one, inflating whichever
 * is a ViewStub.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.widget.NestedScrollView;

import iphone.pelvaFen.R;

import java.lang.ref.WeakReference;

public final class AlertController {
  /**
   * Field initializers run before the constructor body, so this dispatcher receives the controller
   * while the final fields below are still unset.
   */
  public final ClickDispatcher buttonClickListener = new ClickDispatcher(2, this);

  public final Context context;
  public final AppCompatDialog dialogInterface;
  public final Window window;
  public final ButtonHandler buttonHandler;
  public CharSequence title;
  public CharSequence message;
  public ListView listView;
  public View customView;

  public final int layoutResId;
  public final int buttonPanelLayoutId;
  public final int titleLayoutId;
  public final int listLayoutId;

  public Button positiveButton;
  public CharSequence positiveButtonText;
  public Message positiveButtonMessage;
  public Button negativeButton;
  public CharSequence negativeButtonText;
  public Message negativeButtonMessage;
  public Button neutralButton;
  public CharSequence neutralButtonText;
  public Message neutralButtonMessage;

  public NestedScrollView scrollView;

  public final boolean showTitle;

  public Drawable icon;
  public ImageView iconView;
  public TextView titleView;
  public TextView messageView;
  public ListAdapter adapter;
  /**
   * Starts at -1, a value no list position can equal.
   */
  public int checkedItem = -1;

  /**
   * A custom panel wins, and defaultPanel is detached from its parent. Without one, defaultPanel is
   * used, inflated first if it is a ViewStub.
   */
  public static ViewGroup resolveContainer(View customPanel, View defaultPanel) {
    // With no custom panel the default panel is returned. If it is a ViewStub, inflate replaces
    // the stub in its parent, and the inflated view is returned. If both panels are null, the
    // result is null.
    if (customPanel == null) {
      if (!(defaultPanel instanceof ViewStub)) {
        return (ViewGroup) defaultPanel;
      }
      return (ViewGroup) ((ViewStub) defaultPanel).inflate();
    } else if (defaultPanel != null) {
      // Taking the default panel out of its parent stops it from staying in the layout next to the
      // custom panel.
      ViewParent parent = defaultPanel.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(defaultPanel);
      }
    }

    // The cast below throws ClassCastException if the custom panel, or the view inflated from it,
    // is not a ViewGroup.
    if (customPanel instanceof ViewStub) {
      customPanel = ((ViewStub) customPanel).inflate();
    }
    return (ViewGroup) customPanel;
  }

  public AlertController(Context context, AppCompatDialog dialogInterface, Window window) {
    this.context = context;
    this.dialogInterface = dialogInterface;
    this.window = window;
    ButtonHandler buttonHandler = new ButtonHandler();
    // The handler holds the dialog only weakly, so it cannot by itself keep the dialog reachable.
    buttonHandler.dialogRef = new WeakReference<>(dialogInterface);
    this.buttonHandler = buttonHandler;

    // With a null AttributeSet, every value comes from the style that alertDialogStyle points to
    // in the theme. Any id not set there reads as 0.
    TypedArray attributes =
        context.obtainStyledAttributes(null, R.styleable.AlertDialog, R.attr.alertDialogStyle, 0);
    // These indexes are positions within R.styleable.AlertDialog, so reordering that array changes
    // what each field receives.
    this.layoutResId = attributes.getResourceId(0, 0);
    attributes.getResourceId(2, 0);
    this.buttonPanelLayoutId = attributes.getResourceId(4, 0);
    attributes.getResourceId(5, 0);
    this.listLayoutId = attributes.getResourceId(7, 0);
    this.titleLayoutId = attributes.getResourceId(3, 0);
    // Defaults to true when the style leaves this attribute out.
    this.showTitle = attributes.getBoolean(6, true);
    attributes.getDimensionPixelSize(1, 0);
    // The TypedArray cannot be read after recycle, so every value is copied into a field first.
    attributes.recycle();
    // Android accepts window features only before content is set, so this request comes during
    // construction.
    dialogInterface.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  public final void setButton(int whichButton, CharSequence text,
      DialogInterface.OnClickListener onClickListener) {
    // A null listener leaves the message null, which clears any message stored earlier for that
    // button while still setting its text.
    Message message = null;
    if (onClickListener != null) {
      message = this.buttonHandler.obtainMessage(whichButton, onClickListener);
    }
    // -3, -2 and -1 are DialogInterface.BUTTON_NEUTRAL, BUTTON_NEGATIVE and BUTTON_POSITIVE; any
    // other id throws.
    if (whichButton == DialogInterface.BUTTON_NEUTRAL) {
      this.neutralButtonText = text;
      this.neutralButtonMessage = message;
    } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
      this.negativeButtonText = text;
      this.negativeButtonMessage = message;
    } else if (whichButton == DialogInterface.BUTTON_POSITIVE) {
      this.positiveButtonText = text;
      this.positiveButtonMessage = message;
    } else {
      throw new IllegalArgumentException("Button does not exist");
    }
  }
}

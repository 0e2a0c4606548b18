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

/**
 * Holds the dialog's text, views and button messages, with layouts read from the alertDialogStyle
 * theme attributes.
 */
public final class AlertController {
  public final ClickDispatcher handler = new ClickDispatcher(2, this);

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
  public int checkedItem = -1;

  /**
   * A custom view wins, and view2 is detached from its parent. Without one, view2 is used,
   * inflated first if it is a ViewStub.
   */
  public static ViewGroup resolveContainer(View view, View view2) {
    if (view == null) {
      if (!(view2 instanceof ViewStub)) {
        return (ViewGroup) view2;
      }
      return (ViewGroup) ((ViewStub) view2).inflate();
    } else if (view2 != null) {
      ViewParent parent = view2.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(view2);
      }
    }

    if (view instanceof ViewStub) {
      view = ((ViewStub) view).inflate();
    }
    return (ViewGroup) view;
  }

  public AlertController(Context context, AppCompatDialog dialogInterface, Window window) {
    this.context = context;
    this.dialogInterface = dialogInterface;
    this.window = window;
    ButtonHandler buttonHandler = new ButtonHandler();
    // The dialog is held weakly, so messages still waiting in the handler do not keep it alive.
    buttonHandler.dialogRef = new WeakReference<>(dialogInterface);
    this.buttonHandler = buttonHandler;

    TypedArray obtainStyledAttributes =
        context.obtainStyledAttributes(null, R.styleable.AlertDialog, R.attr.alertDialogStyle, 0);
    // These indexes are positions within Styleables.ALERT_DIALOG, so reordering that array changes
    // what each field receives.
    this.layoutResId = obtainStyledAttributes.getResourceId(0, 0);
    obtainStyledAttributes.getResourceId(2, 0);
    this.buttonPanelLayoutId = obtainStyledAttributes.getResourceId(4, 0);
    obtainStyledAttributes.getResourceId(5, 0);
    this.listLayoutId = obtainStyledAttributes.getResourceId(7, 0);
    this.titleLayoutId = obtainStyledAttributes.getResourceId(3, 0);
    this.showTitle = obtainStyledAttributes.getBoolean(6, true);
    obtainStyledAttributes.getDimensionPixelSize(1, 0);
    // The TypedArray must be recycled once every value has been read.
    obtainStyledAttributes.recycle();
    // Feature 1 is Window.FEATURE_NO_TITLE.
    dialogInterface.getDelegate().requestWindowFeature(1);
  }

  public final void setButton(int i, CharSequence charSequence,
      DialogInterface.OnClickListener onClickListener) {
    // Without a listener the message stays null, which clears any earlier message for that button.
    Message message = null;
    if (onClickListener != null) {
      message = this.buttonHandler.obtainMessage(i, onClickListener);
    }
    // -3, -2 and -1 are DialogInterface.BUTTON_NEUTRAL, BUTTON_NEGATIVE and BUTTON_POSITIVE; any
    // other id throws.
    if (i == -3) {
      this.neutralButtonText = charSequence;
      this.neutralButtonMessage = message;
    } else if (i == -2) {
      this.negativeButtonText = charSequence;
      this.negativeButtonMessage = message;
    } else if (i == -1) {
      this.positiveButtonText = charSequence;
      this.positiveButtonMessage = message;
    } else {
      throw new IllegalArgumentException("Button does not exist");
    }
  }
}

/*
 * Binds LoginActivity's views, click handlers, colours and error strings from its layout and
 * resources into the activity's fields, and clears them again on unbind. The constructor resolves
 * each view by id, stores it on the target, and for the five clickable views attaches a listener
 * that calls the matching handler on the activity. After the views, it resolves three colours and
 * twelve message strings once, so the activity can use them as plain fields. unbind must be called
 * at most once, after which the binding holds no reference to the activity or its views.
 */
package com.soldetix.soldetix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can detach the listeners set in the constructor.
   */
  private View loginMenuButtonView;
  private View registerMenuButtonView;
  private View actionButtonView;
  private View emailPasswordButtonView;
  private View resetPasswordButtonView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.textview_login_title, "field 'titleText'", TextView.class);
    target.menuTableRow = Utils.findRequiredViewAsType(source, R.id.tablerow_login_menu, "field 'menuTableRow'", TableRow.class);
    // Looked up as a plain View first because the same view is needed both as the typed field and
    // as the listener host kept for unbind.
    view = Utils.findRequiredView(source, R.id.button_login_menu_login, "field 'loginMenuButton' and method 'onClickLoginMenuButton'");
    target.loginMenuButton = Utils.castView(view, R.id.button_login_menu_login, "field 'loginMenuButton'", Button.class);
    loginMenuButtonView = view;
    // Debounced, so a rapid repeat tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginMenuButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login_menu_register, "field 'registerMenuButton' and method 'onClickRegisterMenuButton'");
    target.registerMenuButton = Utils.castView(view, R.id.button_login_menu_register, "field 'registerMenuButton'", Button.class);
    registerMenuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegisterMenuButton();
      }
    });
    // The three form layouts and their inputs are bound without listeners; the activity reads and
    // shows them itself.
    target.loginFormLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_login_form, "field 'loginFormLinearLayout'", LinearLayout.class);
    target.loginEmailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_login_email, "field 'loginEmailEditText'", TextInputEditText.class);
    target.loginPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edittext_login_password, "field 'loginPasswordEditText'", TextInputEditText.class);
    target.registerFormLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_login_register_form, "field 'registerFormLinearLayout'", LinearLayout.class);
    target.registerEmailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_login_register_email, "field 'registerEmailEditText'", TextInputEditText.class);
    target.registerPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edittext_login_register_password, "field 'registerPasswordEditText'", TextInputEditText.class);
    target.registerFirstNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_login_register_first_name, "field 'registerFirstNameEditText'", TextInputEditText.class);
    target.registerLastNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_login_register_last_name, "field 'registerLastNameEditText'", TextInputEditText.class);
    target.passwordFormLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_login_reset_password_form, "field 'passwordFormLinearLayout'", LinearLayout.class);
    target.passwordEmailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_login_password_email, "field 'passwordEmailEditText'", TextInputEditText.class);
    target.passwordPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edittext_login_password_password, "field 'passwordPasswordEditText'", TextInputEditText.class);
    target.passwordCodeEditText = Utils.findRequiredViewAsType(source, R.id.edittext_login_password_code, "field 'passwordCodeEditText'", TextInputEditText.class);
    // A single action button handles whichever form is showing, routed through onClickLoginButton.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'actionButton' and method 'onClickLoginButton'");
    target.actionButton = Utils.castView(view, R.id.button_login, "field 'actionButton'", Button.class);
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginButton();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_login, "field 'progressBar'", ProgressBar.class);
    // These two are TextViews rather than Buttons but are still clickable and get the same
    // debounced wiring.
    view = Utils.findRequiredView(source, R.id.textview_login_email_password_button, "field 'emailPasswordButton' and method 'onClickEmailPasswordReset'");
    target.emailPasswordButton = Utils.castView(view, R.id.textview_login_email_password_button, "field 'emailPasswordButton'", TextView.class);
    emailPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmailPasswordReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_login_reset_password_button, "field 'resetPasswordButton' and method 'onClickResetPassword'");
    target.resetPasswordButton = Utils.castView(view, R.id.textview_login_reset_password_button, "field 'resetPasswordButton'", TextView.class);
    resetPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetPassword();
      }
    });

    // Colours and strings are read through the source view's context, so they follow that
    // context's configuration such as locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat returns the resolved colour as an int, so these fields hold ARGB values, not
    // resource ids.
    target.WHITE = ContextCompat.getColor(context, R.color.white);
    target.BLUE = ContextCompat.getColor(context, R.color.blue);
    target.ALPHA_BLUE = ContextCompat.getColor(context, R.color.alpha_blue);
    // Each error message is loaded once here; changing the text later needs only the string
    // resource.
    target.INCORRECT_EMAIL = res.getString(R.string.error_incorrect_email);
    target.INCORRECT_PASSWORD = res.getString(R.string.error_incorrect_password);
    target.INVALID_EMAIL_LENGTH = res.getString(R.string.error_email_length);
    target.INVALID_EMAIL = res.getString(R.string.error_invalid_email);
    target.INVALID_PASSWORD = res.getString(R.string.error_invalid_password);
    target.NON_ALPHANUMERIC_PASSWORD = res.getString(R.string.error_non_alphanumeric_password);
    target.INVALID_PASSWORD_LENGTH = res.getString(R.string.error_password_length);
    target.INVALID_NAME_LENGTH = res.getString(R.string.login_name_length_error);
    target.INVALID_NAME = res.getString(R.string.login_invalid_name_error);
    target.INVALID_RESET_CODE_LENGTH = res.getString(R.string.login_reset_code_length_error);
    target.INVALID_RESET_CODE = res.getString(R.string.login_invalid_reset_code_error);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails fast instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so the binding no longer holds the activity even if a later
    // step throws.
    this.target = null;

    // Nulling the fields drops the activity's references to its views after teardown.
    target.titleText = null;
    target.menuTableRow = null;
    target.loginMenuButton = null;
    target.registerMenuButton = null;
    target.loginFormLinearLayout = null;
    target.loginEmailEditText = null;
    target.loginPasswordEditText = null;
    target.registerFormLinearLayout = null;
    target.registerEmailEditText = null;
    target.registerPasswordEditText = null;
    target.registerFirstNameEditText = null;
    target.registerLastNameEditText = null;
    target.passwordFormLinearLayout = null;
    target.passwordEmailEditText = null;
    target.passwordPasswordEditText = null;
    target.passwordCodeEditText = null;
    target.actionButton = null;
    target.progressBar = null;
    target.emailPasswordButton = null;
    target.resetPasswordButton = null;

    // The listeners capture target, so each is removed to stop the views from keeping the activity
    // reachable.
    loginMenuButtonView.setOnClickListener(null);
    loginMenuButtonView = null;
    registerMenuButtonView.setOnClickListener(null);
    registerMenuButtonView = null;
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    emailPasswordButtonView.setOnClickListener(null);
    emailPasswordButtonView = null;
    resetPasswordButtonView.setOnClickListener(null);
    resetPasswordButtonView = null;
  }
}

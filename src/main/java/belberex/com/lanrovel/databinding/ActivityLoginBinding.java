/*
 * An abstract binding for activity_login. The six views with ids become public final fields, and
 * the ViewModelLogin variable is held in mViewModelLogin for subclasses to set. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.activity_login. bind casts the
 * result of the superclass lookup for the same layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package belberex.com.lanrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import belberex.com.lanrovel.R;
import belberex.com.lanrovel.ui.activity.login.ViewModelLogin;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout cpflEtLayout;

  @NonNull
  public final TextInputEditText etCpf;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final ProgressBar pbProgreso;

  @NonNull
  public final TextInputLayout senhaEtLayout;

  @Bindable
  protected ViewModelLogin mViewModelLogin;

  /**
   * The view arguments arrive in the order declared here, which the concrete class fills from its
   * own slot numbers.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout cpflEtLayout, TextInputEditText etCpf, TextInputEditText etPassword, ImageView imageCheck, ProgressBar pbProgreso, TextInputLayout senhaEtLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cpflEtLayout = cpflEtLayout;
    this.etCpf = etCpf;
    this.etPassword = etPassword;
    this.imageCheck = imageCheck;
    this.pbProgreso = pbProgreso;
    this.senhaEtLayout = senhaEtLayout;
  }

  /**
   * Implemented by the concrete binding, which stores the value and schedules a rebind.
   */
  public abstract void setViewModelLogin(@Nullable ViewModelLogin viewModelLogin);

  @Nullable
  public ViewModelLogin getViewModelLogin() {
    return mViewModelLogin;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Here root may not be null; the four-argument form accepts null.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller adds the root view itself.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup goes through the binder mapper, which throws unless the view's tag is
    // "layout/activity_login_0".
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}

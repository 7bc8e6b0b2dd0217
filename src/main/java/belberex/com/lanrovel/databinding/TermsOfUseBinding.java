/*
 * Gives final references to seven views of the terms_of_use layout plus a nullable ViewModelTerms
 * slot. It also offers static factories that inflate that layout or wrap a tree already built from
 * it. The setter is abstract, so storing the model and scheduling a rebind belong to the subclass,
 * while getViewModelTerms only returns mViewModelTerms. Overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() on to the ones that call ViewDataBinding with
 * R.layout.terms_of_use.
 */
package belberex.com.lanrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import belberex.com.lanrovel.R;
import belberex.com.lanrovel.ui.activity.terms.ViewModelTerms;

public abstract class TermsOfUseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayoutTerms;

  @NonNull
  public final ImageView icBackTerms;

  /**
   * Typed only as View, so anything inside this element must be looked up from it.
   */
  @NonNull
  public final View include7;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final ProgressBar pbProgresotermos;

  @NonNull
  public final ConstraintLayout screen;

  @NonNull
  public final TextView tvContentTerms;

  /**
   * Null until setViewModelTerms is called, and null is an accepted value.
   */
  @Bindable
  protected ViewModelTerms mViewModelTerms;

  /**
   * Receives views already cast by the subclass, in this parameter order; the fields stay fixed
   * afterwards.
   */
  protected TermsOfUseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayoutTerms, ImageView icBackTerms, View include7,
      LinearLayout linear, ProgressBar pbProgresotermos, ConstraintLayout screen,
      TextView tvContentTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayoutTerms = constraintLayoutTerms;
    this.icBackTerms = icBackTerms;
    this.include7 = include7;
    this.linear = linear;
    this.pbProgresotermos = pbProgresotermos;
    this.screen = screen;
    this.tvContentTerms = tvContentTerms;
  }

  /**
   * Implementations must write mViewModelTerms, since the getter reads only that field.
   */
  public abstract void setViewModelTerms(@Nullable ViewModelTerms viewModelTerms);

  @Nullable
  public ViewModelTerms getViewModelTerms() {
    return mViewModelTerms;
  }

  /**
   * root supplies layout params, and the new tree joins it only when attachToRoot is true.
   */
  @NonNull
  public static TermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Common end of the root-aware overloads; component may be null.
   */
  @NonNull
  @Deprecated
  public static TermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TermsOfUseBinding>inflateInternal(inflater, R.layout.terms_of_use, root, attachToRoot, component);
  }

  /**
   * Null parent and attachToRoot false, so the returned tree is detached until the caller adds
   * binding.getRoot().
   */
  @NonNull
  public static TermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TermsOfUseBinding>inflateInternal(inflater, R.layout.terms_of_use, null, false, component);
  }

  /**
   * Wraps an existing terms_of_use tree instead of inflating a new one; the cast assumes the view
   * came from that layout.
   */
  public static TermsOfUseBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TermsOfUseBinding bind(@NonNull View view, @Nullable Object component) {
    return (TermsOfUseBinding)bind(component, view, R.layout.terms_of_use);
  }
}

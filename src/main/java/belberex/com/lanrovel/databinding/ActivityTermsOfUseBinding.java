/*
 * Gives typed, final access to ten views of the activity_terms_of_use layout. It also offers
 * static factories that either inflate that layout or wrap a view tree already inflated from it.
 * Every factory ends in a ViewDataBinding helper that is handed R.layout.activity_terms_of_use,
 * and the overloads without a component argument fill in DataBindingUtil.getDefaultComponent()
 * before delegating. The constructor only stores the references it receives, so the fields are
 * fixed once construction ends, and with no binding variables callers get views only.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import belberex.com.lanrovel.R;

public abstract class ActivityTermsOfUseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttoms;

  @NonNull
  public final AppCompatButton buttonAceitar;

  @NonNull
  public final AppCompatButton buttonRecusar;

  @NonNull
  public final ConstraintLayout constraintLayoutTerms;

  @NonNull
  public final ImageView icBackTerms;

  /**
   * Typed only as View, so code that needs a child of this element has to look it up from here.
   */
  @NonNull
  public final View include7;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final ProgressBar pbActivityProgressotermos;

  @NonNull
  public final ConstraintLayout screen;

  @NonNull
  public final TextView tvContentTerms;

  /**
   * The subclass passes views that are already cast, in this parameter order, while
   * _localFieldCount goes to ViewDataBinding for its observed-field tracking.
   */
  protected ActivityTermsOfUseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttoms, AppCompatButton buttonAceitar, AppCompatButton buttonRecusar,
      ConstraintLayout constraintLayoutTerms, ImageView icBackTerms, View include7,
      LinearLayout linear, ProgressBar pbActivityProgressotermos, ConstraintLayout screen,
      TextView tvContentTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttoms = buttoms;
    this.buttonAceitar = buttonAceitar;
    this.buttonRecusar = buttonRecusar;
    this.constraintLayoutTerms = constraintLayoutTerms;
    this.icBackTerms = icBackTerms;
    this.include7 = include7;
    this.linear = linear;
    this.pbActivityProgressotermos = pbActivityProgressotermos;
    this.screen = screen;
    this.tvContentTerms = tvContentTerms;
  }

  /**
   * Uses root for layout params, and adds the new tree to root only when attachToRoot is true.
   */
  @NonNull
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Shared end point of the root-aware overloads; component may be null.
   */
  @NonNull
  @Deprecated
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTermsOfUseBinding>inflateInternal(inflater, R.layout.activity_terms_of_use, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and attachToRoot false, so the result is detached and the caller must add
   * binding.getRoot() to a view tree.
   */
  @NonNull
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTermsOfUseBinding>inflateInternal(inflater, R.layout.activity_terms_of_use, null, false, component);
  }

  /**
   * Wraps an existing tree rather than inflating one; the cast assumes the view came from
   * activity_terms_of_use.
   */
  public static ActivityTermsOfUseBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTermsOfUseBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTermsOfUseBinding)bind(component, view, R.layout.activity_terms_of_use);
  }
}

/*
 * Gives final references to seven views of the le_polity layout plus a nullable ViewModelPolity
 * slot. It also offers static factories that inflate the layout or wrap an existing tree of it.
 * The setter is abstract, so the subclass stores the model in mViewModelPolity, which
 * getViewModelPolity simply returns. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the ones that call ViewDataBinding with
 * R.layout.le_polity.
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
import belberex.com.lanrovel.ui.activity.le.ViewModelPolity;

public abstract class LePolityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonBackView;

  @NonNull
  public final View include7;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final ConstraintLayout linearTermsLePoli;

  @NonNull
  public final ProgressBar pbProgressoLePolity;

  @NonNull
  public final ConstraintLayout screen;

  @NonNull
  public final TextView tvContentPolity;

  /**
   * Null until setViewModelPolity runs; the subclass reads this field again at the moment of each
   * tap.
   */
  @Bindable
  protected ViewModelPolity mViewModelPolity;

  /**
   * Receives views already cast by the subclass, in this order; the fields never change
   * afterwards.
   */
  protected LePolityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonBackView, View include7, LinearLayout linear,
      ConstraintLayout linearTermsLePoli, ProgressBar pbProgressoLePolity,
      ConstraintLayout screen, TextView tvContentPolity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBackView = buttonBackView;
    this.include7 = include7;
    this.linear = linear;
    this.linearTermsLePoli = linearTermsLePoli;
    this.pbProgressoLePolity = pbProgressoLePolity;
    this.screen = screen;
    this.tvContentPolity = tvContentPolity;
  }

  /**
   * Implementations must write mViewModelPolity, since the getter reads only that field; null is
   * accepted.
   */
  public abstract void setViewModelPolity(@Nullable ViewModelPolity viewModelPolity);

  @Nullable
  public ViewModelPolity getViewModelPolity() {
    return mViewModelPolity;
  }

  /**
   * Uses root for layout params and adds the tree to it only when attachToRoot is true.
   */
  @NonNull
  public static LePolityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Common end of the root-aware overloads; component may be null.
   */
  @NonNull
  @Deprecated
  public static LePolityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LePolityBinding>inflateInternal(inflater, R.layout.le_polity, root, attachToRoot, component);
  }

  /**
   * Null parent and attachToRoot false, so the caller must attach binding.getRoot() itself.
   */
  @NonNull
  public static LePolityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LePolityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LePolityBinding>inflateInternal(inflater, R.layout.le_polity, null, false, component);
  }

  /**
   * Wraps an already inflated le_polity tree instead of building a new one.
   */
  public static LePolityBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LePolityBinding bind(@NonNull View view, @Nullable Object component) {
    return (LePolityBinding)bind(component, view, R.layout.le_polity);
  }
}

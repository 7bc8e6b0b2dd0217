/*
 * Gives final references to seven views of the regulation layout, three of them buttons, plus a
 * nullable ViewModelRegulation slot. It also offers static factories that inflate that layout or
 * wrap a tree already built from it. The abstract setter leaves storing and rebinding to the
 * subclass, and getViewModelRegulation only returns the stored field. Component-less overloads
 * fill in DataBindingUtil.getDefaultComponent() and delegate to the ones that call ViewDataBinding
 * with R.layout.regulation.
 */
package belberex.com.lanrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import belberex.com.lanrovel.R;
import belberex.com.lanrovel.ui.activity.regulation.ViewModelRegulation;

public abstract class RegulationBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonMinhaLe;

  @NonNull
  public final Button buttonPolity;

  @NonNull
  public final Button buttonTermos;

  @NonNull
  public final ScrollView contactScrow;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final ConstraintLayout mainContact;

  @NonNull
  public final ConstraintLayout screen;

  /**
   * Null until setViewModelRegulation runs; the subclass's button handlers read it on every tap.
   */
  @Bindable
  protected ViewModelRegulation mViewModelRegulation;

  /**
   * Views arrive already cast, in this order, which the subclass must match; they are fixed
   * afterwards.
   */
  protected RegulationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonMinhaLe, Button buttonPolity, Button buttonTermos, ScrollView contactScrow,
      LinearLayout linear, ConstraintLayout mainContact, ConstraintLayout screen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonMinhaLe = buttonMinhaLe;
    this.buttonPolity = buttonPolity;
    this.buttonTermos = buttonTermos;
    this.contactScrow = contactScrow;
    this.linear = linear;
    this.mainContact = mainContact;
    this.screen = screen;
  }

  /**
   * Implementations must write mViewModelRegulation, which the getter returns unchanged; null is
   * allowed.
   */
  public abstract void setViewModelRegulation(@Nullable ViewModelRegulation viewModelRegulation);

  @Nullable
  public ViewModelRegulation getViewModelRegulation() {
    return mViewModelRegulation;
  }

  /**
   * root supplies layout params, and the tree is added to it only when attachToRoot is true.
   */
  @NonNull
  public static RegulationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Common end of the root-aware overloads; component may be null.
   */
  @NonNull
  @Deprecated
  public static RegulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RegulationBinding>inflateInternal(inflater, R.layout.regulation, root, attachToRoot, component);
  }

  /**
   * Gives a detached result: null parent and attachToRoot false, so the caller attaches
   * binding.getRoot().
   */
  @NonNull
  public static RegulationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RegulationBinding>inflateInternal(inflater, R.layout.regulation, null, false, component);
  }

  /**
   * Wraps an existing regulation tree rather than inflating a new one.
   */
  public static RegulationBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RegulationBinding bind(@NonNull View view, @Nullable Object component) {
    return (RegulationBinding)bind(component, view, R.layout.regulation);
  }
}

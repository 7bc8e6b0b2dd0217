/*
 * Resolves five layouts to their binding classes and back again. getDataBinder turns an Android
 * layout id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then requires the
 * root view's tag to be the exact "layout/<name>_0" string for that layout and builds the matching
 * BindingImpl. getLayoutId goes the other way, from tag string to layout id, and
 * convertBrIdToString turns BR ids into names. Both read tables filled once in static
 * initializers, and the tag strings in getDataBinder must stay identical to those in
 * InnerLayoutIdLookup.
 */
package belberex.com.lanrovel;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import belberex.com.lanrovel.databinding.ActivityLoginBindingImpl;
import belberex.com.lanrovel.databinding.ActivityTermsOfUseBindingImpl;
import belberex.com.lanrovel.databinding.LePolityBindingImpl;
import belberex.com.lanrovel.databinding.RegulationBindingImpl;
import belberex.com.lanrovel.databinding.TermsOfUseBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_ACTIVITYTERMSOFUSE = 2;

  private static final int LAYOUT_LEPOLITY = 3;

  private static final int LAYOUT_REGULATION = 4;

  private static final int LAYOUT_TERMSOFUSE = 5;

  /**
   * SparseIntArray.get returns 0 for absent keys, which is why the local constants start at 1: a
   * result of 0 means the layout is not one of these five.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(belberex.com.lanrovel.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(belberex.com.lanrovel.R.layout.activity_terms_of_use, LAYOUT_ACTIVITYTERMSOFUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(belberex.com.lanrovel.R.layout.le_polity, LAYOUT_LEPOLITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(belberex.com.lanrovel.R.layout.regulation, LAYOUT_REGULATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(belberex.com.lanrovel.R.layout.terms_of_use, LAYOUT_TERMSOFUSE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layout ids skip the whole branch, so the method returns null without looking at the
    // view or its tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is checked before the switch, so an untagged root fails with RuntimeException even
      // for a known layout, rather than with the per-layout IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          // Example: passing R.layout.activity_login gives local id 1, and the view must carry
          // exactly "layout/activity_login_0"; any other tag, even another layout's valid one,
          // throws.
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTERMSOFUSE: {
          if ("layout/activity_terms_of_use_0".equals(tag)) {
            return new ActivityTermsOfUseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_terms_of_use is invalid. Received: " + tag);
        }
        case  LAYOUT_LEPOLITY: {
          if ("layout/le_polity_0".equals(tag)) {
            return new LePolityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for le_polity is invalid. Received: " + tag);
        }
        case  LAYOUT_REGULATION: {
          if ("layout/regulation_0".equals(tag)) {
            return new RegulationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for regulation is invalid. Received: " + tag);
        }
        case  LAYOUT_TERMSOFUSE: {
          if ("layout/terms_of_use_0".equals(tag)) {
            return new TermsOfUseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for terms_of_use is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts is bound from several root views, so null comes back whether or not
    // the array is empty.
    if(views == null || views.length == 0) {
      return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags miss the HashMap and give null, which becomes 0 instead of being unboxed; a tag
    // such as "layout/regulation_0" yields R.layout.regulation.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for ids outside the table, so any id above 4 or below 0 returns
    // null, while 0 gives "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A nested holder, so its table is built only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(BR.viewModelLogin, "viewModelLogin");
      sKeys.put(BR.viewModelPolity, "viewModelPolity");
      sKeys.put(BR.viewModelRegulation, "viewModelRegulation");
      sKeys.put(BR.viewModelTerms, "viewModelTerms");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_login_0", belberex.com.lanrovel.R.layout.activity_login);
      sKeys.put("layout/activity_terms_of_use_0", belberex.com.lanrovel.R.layout.activity_terms_of_use);
      sKeys.put("layout/le_polity_0", belberex.com.lanrovel.R.layout.le_polity);
      sKeys.put("layout/regulation_0", belberex.com.lanrovel.R.layout.regulation);
      sKeys.put("layout/terms_of_use_0", belberex.com.lanrovel.R.layout.terms_of_use);
    }
  }
}

/*
 * Bindable variable ids, compared in setVariable and mapped back to names by DataBinderMapperImpl.
 */
package belberex.com.lanrovel;

public class BR {
  public static final int _all = 0;

  public static final int viewModelLogin = 2;

  public static final int viewModelPolity = 4;

  public static final int viewModelRegulation = 1;

  public static final int viewModelTerms = 3;
}

/*
 * A concrete binding for activity_login. The constructor maps the view tree once into eleven slots
 * and passes slots 5 to 10 to the parent's fields. It keeps the root and four buttons itself and
 * creates four click callbacks numbered 1 to 4. Dirty bits record pending work: 0x1 after a new
 * view model and 0x2 after invalidateAll, and executeBindings attaches the callbacks only when 0x2
 * is set. A tap goes through _internalCallbackOnClick to a ViewModelLogin method, reading the view
 * model at that moment.
 */
package belberex.com.lanrovel.databinding;
import belberex.com.lanrovel.R;
import belberex.com.lanrovel.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements belberex.com.lanrovel.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 5 to 10 are found by view id; slots 0 to 4, the root and the four buttons, are
        // read by the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cpflEtLayout, 5);
        sViewsWithIds.put(R.id.et_cpf, 6);
        sViewsWithIds.put(R.id.imageCheck, 7);
        sViewsWithIds.put(R.id.senhaEtLayout, 8);
        sViewsWithIds.put(R.id.et_password, 9);
        sViewsWithIds.put(R.id.pbProgreso, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count, indexes 0 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers do not follow the parameter order: etPassword is slot 9 but comes third,
        // and senhaEtLayout, slot 8, comes last.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ProgressBar) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears each view's tag once the field holds the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // listeners
        mCallback1 = new belberex.com.lanrovel.generated.callback.OnClickListener(this, 1);
        mCallback2 = new belberex.com.lanrovel.generated.callback.OnClickListener(this, 2);
        mCallback3 = new belberex.com.lanrovel.generated.callback.OnClickListener(this, 3);
        mCallback4 = new belberex.com.lanrovel.generated.callback.OnClickListener(this, 4);
        // Runs after the callbacks exist, so the first executeBindings attaches non-null
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: the all-ones start value and any pending 0x1 become just
                // 0x2. Nothing is lost, because executeBindings has no 0x1 branch.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, and true again after
            // each setter or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModelLogin (2) is accepted; any other id, such as viewModelTerms (3),
        // returns false and is not stored.
        if (BR.viewModelLogin == variableId) {
            setViewModelLogin((belberex.com.lanrovel.ui.activity.login.ViewModelLogin) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModelLogin(@Nullable belberex.com.lanrovel.ui.activity.login.ViewModelLogin ViewModelLogin) {
        this.mViewModelLogin = ViewModelLogin;
        synchronized(this) {
            // Flag 0 only marks work as pending; no view depends on it, since the callbacks read
            // mViewModelLogin when tapped.
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR id 2 are told the variable changed, and then a rebind is requested.
        notifyPropertyChanged(BR.viewModelLogin);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is watched and this is always false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change made during binding sets fresh
        // bits for the next pass. Example: 0x3 attaches the listeners, while 0x1 alone attaches
        // nothing.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        belberex.com.lanrovel.ui.activity.login.ViewModelLogin viewModelLogin = mViewModelLogin;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given when the callback was built: 1 is button slot 1 calling
        // onClick, 2 is slot 2 calling onClickForgot, 3 is slot 3 calling onClickShowRegister and
        // 4 is slot 4 calling onClickHome.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModelLogin
                belberex.com.lanrovel.ui.activity.login.ViewModelLogin viewModelLogin = mViewModelLogin;
                // viewModelLogin != null
                boolean viewModelLoginJavaLangObjectNull = false;



                // With no view model set, the tap is ignored; the same null check guards the other
                // three cases.
                viewModelLoginJavaLangObjectNull = (viewModelLogin) != (null);
                if (viewModelLoginJavaLangObjectNull) {


                    viewModelLogin.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModelLogin
                belberex.com.lanrovel.ui.activity.login.ViewModelLogin viewModelLogin = mViewModelLogin;
                // viewModelLogin != null
                boolean viewModelLoginJavaLangObjectNull = false;



                viewModelLoginJavaLangObjectNull = (viewModelLogin) != (null);
                if (viewModelLoginJavaLangObjectNull) {


                    viewModelLogin.onClickForgot(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModelLogin
                belberex.com.lanrovel.ui.activity.login.ViewModelLogin viewModelLogin = mViewModelLogin;
                // viewModelLogin != null
                boolean viewModelLoginJavaLangObjectNull = false;



                viewModelLoginJavaLangObjectNull = (viewModelLogin) != (null);
                if (viewModelLoginJavaLangObjectNull) {


                    viewModelLogin.onClickShowRegister(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModelLogin
                belberex.com.lanrovel.ui.activity.login.ViewModelLogin viewModelLogin = mViewModelLogin;
                // viewModelLogin != null
                boolean viewModelLoginJavaLangObjectNull = false;



                viewModelLoginJavaLangObjectNull = (viewModelLogin) != (null);
                if (viewModelLoginJavaLangObjectNull) {


                    viewModelLogin.onClickHome(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModelLogin
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}

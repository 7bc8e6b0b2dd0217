/*
 * A concrete binding for terms_of_use, built like the login binding but over nine slots. Slots 5
 * to 8 are found by id. The parent receives slots 6, 2, 5, 1, 7, 0 and 8 in its parameter order,
 * and the buttons in slots 3 and 4 stay here. Three click callbacks go to icBackTerms and the two
 * buttons and are attached only on a pass that carries flag 0x2. Each tap calls a ViewModelTerms
 * method, reading the view model at that moment.
 */
package belberex.com.lanrovel.databinding;
import belberex.com.lanrovel.R;
import belberex.com.lanrovel.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class TermsOfUseBindingImpl extends TermsOfUseBinding implements belberex.com.lanrovel.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The four ids map to slots 5 to 8; slots 0 to 4 are taken directly in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include7, 5);
        sViewsWithIds.put(R.id.constraintLayout_terms, 6);
        sViewsWithIds.put(R.id.pbProgresotermos, 7);
        sViewsWithIds.put(R.id.tv_content_terms, 8);
    }
    // views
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
    // values
    // listeners
    // Inverse Binding Event Handlers

    public TermsOfUseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indexes 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TermsOfUseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags of the three parent fields and the two buttons once they are held.
        this.icBackTerms.setTag(null);
        this.linear.setTag(null);
        this.screen.setTag(null);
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
        // Called after the three callbacks exist, so the first binding pass attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, dropping a pending 0x1 that executeBindings never
                // reads.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from construction, whose start value is all ones, until executeBindings
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only BR.viewModelTerms (3); viewModelLogin (2) or any other id returns false.
        if (BR.viewModelTerms == variableId) {
            setViewModelTerms((belberex.com.lanrovel.ui.activity.terms.ViewModelTerms) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModelTerms(@Nullable belberex.com.lanrovel.ui.activity.terms.ViewModelTerms ViewModelTerms) {
        this.mViewModelTerms = ViewModelTerms;
        synchronized(this) {
            // Marks work as pending; the callbacks read mViewModelTerms when tapped, so no view
            // update depends on it.
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR id 3 hear of the change before a rebind is requested.
        notifyPropertyChanged(BR.viewModelTerms);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under one lock, so bits set during binding wait for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        belberex.com.lanrovel.ui.activity.terms.ViewModelTerms viewModelTerms = mViewModelTerms;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.icBackTerms.setOnClickListener(mCallback1);
            // Callback ids run one behind the button slots: slot 3 gets callback 2 and slot 4 gets
            // callback 3, since icBackTerms holds callback 1.
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView4.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // 1 calls onClickVoltar for icBackTerms, 2 calls onClickRecusar for slot 3, and 3 calls
        // onClickAceitar for slot 4.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModelTerms
                belberex.com.lanrovel.ui.activity.terms.ViewModelTerms viewModelTerms = mViewModelTerms;
                // viewModelTerms != null
                boolean viewModelTermsJavaLangObjectNull = false;



                // A tap with no view model set does nothing; each case checks this the same way.
                viewModelTermsJavaLangObjectNull = (viewModelTerms) != (null);
                if (viewModelTermsJavaLangObjectNull) {


                    viewModelTerms.onClickVoltar(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModelTerms
                belberex.com.lanrovel.ui.activity.terms.ViewModelTerms viewModelTerms = mViewModelTerms;
                // viewModelTerms != null
                boolean viewModelTermsJavaLangObjectNull = false;



                viewModelTermsJavaLangObjectNull = (viewModelTerms) != (null);
                if (viewModelTermsJavaLangObjectNull) {


                    viewModelTerms.onClickRecusar(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModelTerms
                belberex.com.lanrovel.ui.activity.terms.ViewModelTerms viewModelTerms = mViewModelTerms;
                // viewModelTerms != null
                boolean viewModelTermsJavaLangObjectNull = false;



                viewModelTermsJavaLangObjectNull = (viewModelTerms) != (null);
                if (viewModelTermsJavaLangObjectNull) {


                    viewModelTerms.onClickAceitar(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModelTerms
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}

/*
 * Builds the le_polity binding and routes taps on the back image to ViewModelPolity.onClickVoltar.
 * The constructor locates seven views, creates one click listener with source id 1 and calls
 * invalidateAll, whose flag 0x2L makes the first executeBindings attach that listener. Later
 * setViewModelPolity calls set only flag 0x1L, which executeBindings does not act on. The listener
 * stays attached and reads mViewModelPolity at click time, so a model swap takes effect on the
 * next tap without rebinding.
 */
package belberex.com.lanrovel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import belberex.com.lanrovel.R;

public class LePolityBindingImpl extends LePolityBinding implements belberex.com.lanrovel.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 2 (screen, linear, buttonBackView) are not listed; mapBindings finds them by
        // the tags the constructor later clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include7, 3);
        sViewsWithIds.put(R.id.linear_terms_le_poli, 4);
        sViewsWithIds.put(br.com.lanrovel.R.id.tv_content_polity, 5);
        sViewsWithIds.put(R.id.pbProgressoLePolity, 6);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public LePolityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LePolityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            );
        this.buttonBackView.setTag(null);
        this.linear.setTag(null);
        this.screen.setTag(null);
        setRootTag(root);
        // Built after the views are assigned, with this binding as the listener and 1 as the
        // source id handed back to _internalCallbackOnClick.
        mCallback1 = new belberex.com.lanrovel.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is also the id setViewModelPolity announces. Any other id returns false, and a value
        // of another type fails the cast.
        if (4 == variableId) {
            setViewModelPolity((belberex.com.lanrovel.ui.activity.le.ViewModelPolity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Touches no view: it records flag 0x1L, notifies observers of id 4 and asks for a rebind.
     */
    public void setViewModelPolity(@Nullable belberex.com.lanrovel.ui.activity.le.ViewModelPolity ViewModelPolity) {
        this.mViewModelPolity = ViewModelPolity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        belberex.com.lanrovel.ui.activity.le.ViewModelPolity viewModelPolity = mViewModelPolity;
        // Only the full-invalidate flag attaches the listener, so it is set on the first pass and
        // after any later invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            this.buttonBackView.setOnClickListener(mCallback1);
        }
    }
    /**
     * Reads the field once into a local so a tap sees a single model; with no model set the tap
     * does nothing, and sourceId goes unchecked since there is one listener.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        belberex.com.lanrovel.ui.activity.le.ViewModelPolity viewModelPolity = mViewModelPolity;
        // viewModelPolity != null
        boolean viewModelPolityJavaLangObjectNull = false;



        viewModelPolityJavaLangObjectNull = (viewModelPolity) != (null);
        if (viewModelPolityJavaLangObjectNull) {




            viewModelPolity.onClickVoltar(callbackArg_0);
        }
    }
    /**
     * All ones at first; the constructor's invalidateAll replaces it with 0x2L before any pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModelPolity
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Builds the regulation binding and sends taps on three buttons to matching ViewModelRegulation
 * handlers through one shared callback method. The constructor locates seven views, creates
 * listeners with source ids 2, 3 and 1, and calls invalidateAll; the first executeBindings, driven
 * by flag 0x2L, attaches them. _internalCallbackOnClick switches on the source id, so the id given
 * to each listener, not its field name, decides the handler. Setting a new model only marks flag
 * 0x1L, because every tap reads the current mViewModelRegulation.
 */
package belberex.com.lanrovel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import belberex.com.lanrovel.R;

public class RegulationBindingImpl extends RegulationBinding implements belberex.com.lanrovel.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the scroll view and the inner constraint layout are found by id; slots 0 to 4 are
        // found through tags that the constructor then clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contact_scrow, 5);
        sViewsWithIds.put(R.id.main_contact, 6);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public RegulationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RegulationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes decide which button lands in which field: slot 3 is buttonMinhaLe, slot 2 is
        // buttonPolity and slot 4 is buttonTermos.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tags that let mapBindings find slots 0 to 4, then records the binding on the
        // root.
        this.buttonMinhaLe.setTag(null);
        this.buttonPolity.setTag(null);
        this.buttonTermos.setTag(null);
        this.linear.setTag(null);
        this.screen.setTag(null);
        setRootTag(root);
        // The number given to each listener becomes its sourceId in _internalCallbackOnClick,
        // whose case values must stay in step with these numbers.
        mCallback8 = new belberex.com.lanrovel.generated.callback.OnClickListener(this, 2);
        mCallback9 = new belberex.com.lanrovel.generated.callback.OnClickListener(this, 3);
        mCallback7 = new belberex.com.lanrovel.generated.callback.OnClickListener(this, 1);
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
        // Id 1 is the one setViewModelRegulation notifies with; other ids return false, and a
        // value of the wrong type fails the cast.
        if (1 == variableId) {
            setViewModelRegulation((belberex.com.lanrovel.ui.activity.regulation.ViewModelRegulation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks flag 0x1L and notifies observers but re-attaches no listener, since the listeners read
     * the field on each tap.
     */
    public void setViewModelRegulation(@Nullable belberex.com.lanrovel.ui.activity.regulation.ViewModelRegulation ViewModelRegulation) {
        this.mViewModelRegulation = ViewModelRegulation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock keeps a concurrent setter call from being
        // lost, because its bit lands in the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        belberex.com.lanrovel.ui.activity.regulation.ViewModelRegulation viewModelRegulation = mViewModelRegulation;
        // Worked example: buttonMinhaLe gets the listener with id 2, so its tap runs case 2 and
        // onClickMostrarMinhaLe. buttonPolity gets id 1 and reaches onClickPolity, and
        // buttonTermos gets id 3 and reaches onClickTermos.
        if ((dirtyFlags & 0x2L) != 0) {
            this.buttonMinhaLe.setOnClickListener(mCallback8);
            this.buttonPolity.setOnClickListener(mCallback7);
            this.buttonTermos.setOnClickListener(mCallback9);
        }
    }
    /**
     * Each case copies the model into a local and skips the call when it is null; an id outside 1
     * to 3 matches no case and does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                belberex.com.lanrovel.ui.activity.regulation.ViewModelRegulation viewModelRegulation = mViewModelRegulation;
                // viewModelRegulation != null
                boolean viewModelRegulationJavaLangObjectNull = false;



                viewModelRegulationJavaLangObjectNull = (viewModelRegulation) != (null);
                if (viewModelRegulationJavaLangObjectNull) {




                    viewModelRegulation.onClickMostrarMinhaLe(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                belberex.com.lanrovel.ui.activity.regulation.ViewModelRegulation viewModelRegulation = mViewModelRegulation;
                // viewModelRegulation != null
                boolean viewModelRegulationJavaLangObjectNull = false;



                viewModelRegulationJavaLangObjectNull = (viewModelRegulation) != (null);
                if (viewModelRegulationJavaLangObjectNull) {




                    viewModelRegulation.onClickTermos(callbackArg_0);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                belberex.com.lanrovel.ui.activity.regulation.ViewModelRegulation viewModelRegulation = mViewModelRegulation;
                // viewModelRegulation != null
                boolean viewModelRegulationJavaLangObjectNull = false;



                viewModelRegulationJavaLangObjectNull = (viewModelRegulation) != (null);
                if (viewModelRegulationJavaLangObjectNull) {




                    viewModelRegulation.onClickPolity(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * All ones until the constructor's invalidateAll sets exactly 0x2L.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModelRegulation
        flag 1 (0x2L): null
    flag mapping end*/
}

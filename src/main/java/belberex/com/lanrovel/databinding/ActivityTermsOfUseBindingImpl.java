/*
 * Builds the concrete binding for activity_terms_of_use by locating its views in an inflated tree
 * and handing them to the abstract parent. With no variables and no observed fields, the binding
 * cycle still runs but does no view work. invalidateAll sets one flag and calls requestRebind, and
 * executeBindings only takes and clears that flag, so hasPendingBindings is true only between a
 * request and the next pass.
 */
package belberex.com.lanrovel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import belberex.com.lanrovel.R;

public class ActivityTermsOfUseBindingImpl extends ActivityTermsOfUseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots of the ten-element bindings array; slots 0 and 1, screen and
        // linear, are not listed because mapBindings finds them by tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include7, 2);
        sViewsWithIds.put(R.id.ic_back_terms, 3);
        sViewsWithIds.put(br.com.lanrovel.R.id.constraintLayout_terms, 4);
        sViewsWithIds.put(br.com.lanrovel.R.id.tv_content_terms, 5);
        sViewsWithIds.put(R.id.buttoms, 6);
        sViewsWithIds.put(R.id.button_recusar, 7);
        sViewsWithIds.put(R.id.button_aceitar, 8);
        sViewsWithIds.put(br.com.lanrovel.R.id.pbActivityProgressotermos, 9);
    }

    public ActivityTermsOfUseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityTermsOfUseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must agree with sViewsWithIds and the tagged slots; a mismatch hands a field
        // the wrong view and may fail the cast.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags used to find these two views, then records the binding on the root
        // before the first bind is requested.
        this.linear.setTag(null);
        this.screen.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    /**
     * Keeps nothing and returns true for any id and any value, null included.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset share the lock used by invalidateAll, so a request made during a pass
        // sets fresh flags for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1L, the only flag
     * used here.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

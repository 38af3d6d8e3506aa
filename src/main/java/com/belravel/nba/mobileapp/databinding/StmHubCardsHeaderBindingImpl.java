/*
 * A header binding whose root ConstraintLayout is also the stmHubCardsHeaderContainer field; a
 * CircleImageView and two TextViews come from a four-slot bindings array. It accepts Member and
 * Group through setVariable, but those setters only store the values. They set no dirty bit and
 * request no rebind, and executeBindings just clears the flags without touching any view.
 */
package com.belravel.nba.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.R;

public class StmHubCardsHeaderBindingImpl extends StmHubCardsHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView3, 1);
        sViewsWithIds.put(R.id.textView, 2);
        // Slots 1 to 3 are located by id. Slot 0 is the root, which the constructor casts to
        // ConstraintLayout for stmHubCardsHeaderContainer.
        sViewsWithIds.put(R.id.textView4, 3);
    }
    private long mDirtyFlags = -1L;

    public StmHubCardsHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StmHubCardsHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.stmHubCardsHeaderContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit this class ever sets. hasPendingBindings reports true until
                // executeBindings zeroes it.
                mDirtyFlags = 0x4L;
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
        // Variable id 4 goes to setMember and id 2 to setGroup. Any other id returns false and the
        // value is dropped.
        if (4 == variableId) {
            setMember((com.belravel.nba.mobile.hub.data.Member) variable);
        }
        else if (2 == variableId) {
            setGroup((com.belravel.nba.mobile.hub.data.Group) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMember(@Nullable com.belravel.nba.mobile.hub.data.Member Member) {
        // Only the field is written. With no flag change and no requestRebind, setting a member
        // does not schedule a bind on its own.
        this.mMember = Member;
    }
    @Override
    public void setGroup(@Nullable com.belravel.nba.mobile.hub.data.Group Group) {
        this.mGroup = Group;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flags is the whole bind pass: hasPendingBindings turns false, and no
            // view changes.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds a PartnerOffer to a row of views. setOffer stores the offer, sets a dirty bit and requests
 * a rebind; executeBindings later copies the offer's title into partnerName and its subtitle into
 * partnerDiscount. The dirty state is one long guarded by this object's monitor: invalidateAll and
 * setOffer set bits, and executeBindings reads and clears them. The constructor maps the row's
 * views into a six-slot array, clears tags on the views it writes to, and calls invalidateAll so a
 * first bind always runs.
 */
package com.belravel.nba.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.R;

public class ItemPartnersListBindingImpl extends ItemPartnersListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 are located by view id. The constructor reads slot 0 as the root and slots
        // 1 and 2 as the two text views that executeBindings writes to.
        sViewsWithIds.put(R.id.partner_logo, 3);
        sViewsWithIds.put(R.id.partner_offer_expiration, 4);
        sViewsWithIds.put(R.id.imageView4, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starting at -1 makes every bit read as dirty until the constructor's invalidateAll narrows
     * the value to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemPartnersListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 6 gives indices 0 to 5, which covers bindings[5], the highest index the
        // private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemPartnersListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.partnerDiscount.setTag(null);
        this.partnerName.setTag(null);
        setRootTag(root);
        // This guarantees a first bind even if setOffer is never called. In that case the offer is
        // null, and both text views get null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced. Because 0x2
                // falls inside the 0x3 mask, the next executeBindings rewrites both text views.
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
        // Only variable id 5 is accepted, and it is routed to setOffer. Any other id returns false
        // and the value is ignored.
        if (5 == variableId) {
            setOffer((com.belravel.nba.mobile.partners.data.PartnerOffer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOffer(@Nullable com.belravel.nba.mobile.partners.data.PartnerOffer Offer) {
        this.mOffer = Offer;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll. The lock pairs with the read-and-clear in
            // executeBindings, so a bit set during a bind pass stays set for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
            // The flags are read and zeroed together under the lock, so a bit set by another
            // thread after this point is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belravel.nba.mobile.partners.data.PartnerOffer offer = mOffer;
        java.lang.String offerTitle = null;
        java.lang.String offerSubTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null offer leaves both strings null, so the views are cleared rather than
                // keeping old text. For example, setOffer(null) sets 0x1; 0x1 & 0x3 is nonzero, so
                // both setText calls run with null.
                if (offer != null) {
                    // read offer.title
                    offerTitle = offer.getTitle();
                    // read offer.subtitle
                    offerSubTitle = offer.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.partnerDiscount, offerSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.partnerName, offerTitle);
        }
    }
}

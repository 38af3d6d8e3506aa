/*
 * Gives typed access to the views of the axs_sell_add_card_fragment layout, whose root is a
 * LinearLayout. The inflate overloads create the tree and pass its root to bind, which looks up
 * fourteen descendants by id in order. bind throws a NullPointerException naming the first id it
 * cannot find. One field, axsAddCreditCardContentRoot, is not looked up but set to the root
 * itself, so it and getRoot() return the same object; a successful bind stores all sixteen
 * references in final fields through the private constructor.
 */
package com.belrelia.sdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.base.utils.widgets.ExtendSpinner;
import com.belrelia.sdk.ui.template.AXSBanner;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("UnusedDeclaration")
public final class AxsSellAddCardFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout axsAddCreditCardAddress1;

  @NonNull
  public final TextInputLayout axsAddCreditCardAddress2;

  @NonNull
  public final AXSBanner axsAddCreditCardBanner;

  @NonNull
  public final TextInputLayout axsAddCreditCardCity;

  @NonNull
  public final ScrollView axsAddCreditCardContentGroup;

  @NonNull
  public final LinearLayout axsAddCreditCardContentRoot;

  @NonNull
  public final ExtendSpinner axsAddCreditCardCountrySpinner;

  @NonNull
  public final TextView axsAddCreditCardExpirationDate;

  @NonNull
  public final TextInputLayout axsAddCreditCardNameOnCard;

  @NonNull
  public final TextInputLayout axsAddCreditCardNumber;

  @NonNull
  public final Button axsAddCreditCardSaveBtn;

  @NonNull
  public final ProgressBar axsAddCreditCardSaveProgress;

  @NonNull
  public final LinearLayout axsAddCreditCardStateGroup;

  @NonNull
  public final ExtendSpinner axsAddCreditCardStateSpinner;

  @NonNull
  public final TextInputLayout axsAddCreditCardZip;

  private AxsSellAddCardFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout axsAddCreditCardAddress1,
      @NonNull TextInputLayout axsAddCreditCardAddress2, @NonNull AXSBanner axsAddCreditCardBanner,
      @NonNull TextInputLayout axsAddCreditCardCity,
      @NonNull ScrollView axsAddCreditCardContentGroup,
      @NonNull LinearLayout axsAddCreditCardContentRoot,
      @NonNull ExtendSpinner axsAddCreditCardCountrySpinner,
      @NonNull TextView axsAddCreditCardExpirationDate,
      @NonNull TextInputLayout axsAddCreditCardNameOnCard,
      @NonNull TextInputLayout axsAddCreditCardNumber, @NonNull Button axsAddCreditCardSaveBtn,
      @NonNull ProgressBar axsAddCreditCardSaveProgress,
      @NonNull LinearLayout axsAddCreditCardStateGroup,
      @NonNull ExtendSpinner axsAddCreditCardStateSpinner,
      @NonNull TextInputLayout axsAddCreditCardZip) {
    this.rootView = rootView;
    this.axsAddCreditCardAddress1 = axsAddCreditCardAddress1;
    this.axsAddCreditCardAddress2 = axsAddCreditCardAddress2;
    this.axsAddCreditCardBanner = axsAddCreditCardBanner;
    this.axsAddCreditCardCity = axsAddCreditCardCity;
    this.axsAddCreditCardContentGroup = axsAddCreditCardContentGroup;
    this.axsAddCreditCardContentRoot = axsAddCreditCardContentRoot;
    this.axsAddCreditCardCountrySpinner = axsAddCreditCardCountrySpinner;
    this.axsAddCreditCardExpirationDate = axsAddCreditCardExpirationDate;
    this.axsAddCreditCardNameOnCard = axsAddCreditCardNameOnCard;
    this.axsAddCreditCardNumber = axsAddCreditCardNumber;
    this.axsAddCreditCardSaveBtn = axsAddCreditCardSaveBtn;
    this.axsAddCreditCardSaveProgress = axsAddCreditCardSaveProgress;
    this.axsAddCreditCardStateGroup = axsAddCreditCardStateGroup;
    this.axsAddCreditCardStateSpinner = axsAddCreditCardStateSpinner;
    this.axsAddCreditCardZip = axsAddCreditCardZip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach, so the caller must place getRoot() in a hierarchy
   * itself.
   */
  @NonNull
  public static AxsSellAddCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, since addView is then called on it; false
   * leaves the root detached whatever parent is passed.
   */
  @NonNull
  public static AxsSellAddCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false while still passing parent lets LayoutInflater derive the root's
    // layout params from parent, and leaves attaching to the explicit addView.
    View root = inflater.inflate(R.layout.axs_sell_add_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, and the fourteen ids must be on it or its descendants. Each
   * findViewById result is assigned to its declared widget type, so a view with a matching id but
   * another type throws ClassCastException instead of reaching the null check.
   */
  @NonNull
  public static AxsSellAddCardFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id holding the failed id, so the error names only the first
    // absent view, and the views after it are not checked.
    missingId: {
      id = R.id.axsAddCreditCardAddress1;
      TextInputLayout axsAddCreditCardAddress1 = rootView.findViewById(id);
      if (axsAddCreditCardAddress1 == null) {
        break missingId;
      }

      id = R.id.axsAddCreditCardAddress2;
      TextInputLayout axsAddCreditCardAddress2 = rootView.findViewById(id);
      if (axsAddCreditCardAddress2 == null) {
        break missingId;
      }

      id = R.id.axsAddCreditCardBanner;
      AXSBanner axsAddCreditCardBanner = rootView.findViewById(id);
      if (axsAddCreditCardBanner == null) {
        break missingId;
      }

      id = R.id.axsAddCreditCardCity;
      TextInputLayout axsAddCreditCardCity = rootView.findViewById(id);
      if (axsAddCreditCardCity == null) {
        break missingId;
      }

      id = R.id.axsAddCreditCardContentGroup;
      ScrollView axsAddCreditCardContentGroup = rootView.findViewById(id);
      if (axsAddCreditCardContentGroup == null) {
        break missingId;
      }

      // The content root is the root view, cast here without a lookup, so id is not updated. This
      // cast comes after five lookups: a root of another type passes them and fails here with
      // ClassCastException before the country spinner is searched for.
      LinearLayout axsAddCreditCardContentRoot = (LinearLayout) rootView;

      id = R.id.axsAddCreditCardCountrySpinner;
      ExtendSpinner axsAddCreditCardCountrySpinner = rootView.findViewById(id);
      if (axsAddCreditCardCountrySpinner == null) {
        break missingId;
      }

      id = R.id.axsAddCreditCardExpirationDate;
      TextView axsAddCreditCardExpirationDate = rootView.findViewById(id);
      if (axsAddCreditCardExpirationDate == null) {
        break missingId;
      }

      id = R.id.axsAddCreditCardNameOnCard;
      TextInputLayout axsAddCreditCardNameOnCard = rootView.findViewById(id);
      if (axsAddCreditCardNameOnCard == null) {
        break missingId;
      }

      id = R.id.axsAddCreditCardNumber;
      TextInputLayout axsAddCreditCardNumber = rootView.findViewById(id);
      if (axsAddCreditCardNumber == null) {
        break missingId;
      }

      id = R.id.axsAddCreditCardSaveBtn;
      Button axsAddCreditCardSaveBtn = rootView.findViewById(id);
      if (axsAddCreditCardSaveBtn == null) {
        break missingId;
      }

      id = R.id.axsAddCreditCardSaveProgress;
      ProgressBar axsAddCreditCardSaveProgress = rootView.findViewById(id);
      if (axsAddCreditCardSaveProgress == null) {
        break missingId;
      }

      // For example, if the state group is absent but every earlier view is present, this lookup
      // returns null and the break fires with id equal to R.id.axsAddCreditCardStateGroup. The
      // state spinner and zip are then never looked up.
      id = R.id.axsAddCreditCardStateGroup;
      LinearLayout axsAddCreditCardStateGroup = rootView.findViewById(id);
      if (axsAddCreditCardStateGroup == null) {
        break missingId;
      }

      id = R.id.axsAddCreditCardStateSpinner;
      ExtendSpinner axsAddCreditCardStateSpinner = rootView.findViewById(id);
      if (axsAddCreditCardStateSpinner == null) {
        break missingId;
      }

      id = R.id.axsAddCreditCardZip;
      TextInputLayout axsAddCreditCardZip = rootView.findViewById(id);
      if (axsAddCreditCardZip == null) {
        break missingId;
      }

      // The first argument and axsAddCreditCardContentRoot are the same rootView, cast to
      // LinearLayout.
      return new AxsSellAddCardFragmentBinding((LinearLayout) rootView, axsAddCreditCardAddress1,
          axsAddCreditCardAddress2, axsAddCreditCardBanner, axsAddCreditCardCity,
          axsAddCreditCardContentGroup, axsAddCreditCardContentRoot,
          axsAddCreditCardCountrySpinner, axsAddCreditCardExpirationDate,
          axsAddCreditCardNameOnCard, axsAddCreditCardNumber, axsAddCreditCardSaveBtn,
          axsAddCreditCardSaveProgress, axsAddCreditCardStateGroup, axsAddCreditCardStateSpinner,
          axsAddCreditCardZip);
    }
    // getResourceName gives the failed id's full package:type/entry name, so the message points at
    // the view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

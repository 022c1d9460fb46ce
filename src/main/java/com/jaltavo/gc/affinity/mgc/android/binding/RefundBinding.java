/*
 * Binds a refund layout to five string variables held in the RedeemBindingBase parent. The layout
 * is made of a sheet title, four included key-value rows and a confirmation text. Each setter
 * stores its value, sets one dirty bit and requests a rebind. executeBindings takes and clears the
 * bits, writes the fixed labels only on a full invalidation, and routes title, instruction, amount
 * and label to the hint text of the balance, transfer, bonus and refundable rows. The balance text
 * is framed by two string resources in the confirmation text.
 */
package com.jaltavo.gc.affinity.mgc.android.binding;

import com.jaltavo.gc.affinity.mgc.android.BR;
import android.view.View;

import com.jaltavo.gc.affinity.mgc.android.id.R;

public class RefundBinding extends RedeemBindingBase  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots; the root (slot 0) hosts the sheet title include at index 3, and the amounts
        // layout (slot 1) hosts the four key-value includes at indices 4 to 7, in that order.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"component_bottom_sheet_title"},
            new int[] {3},
            new int[] {com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_bottom_sheet_title});
        sIncludes.setIncludes(1, 
            new String[] {"component_key_value", "component_key_value", "component_key_value", "component_key_value"},
            new int[] {4, 5, 6, 7},
            new int[] {com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_key_value,
                com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_key_value,
                com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_key_value,
                com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_key_value});
        // The confirm button and the terms WebView have ids but no expressions; they are passed to
        // the base from indices 8 and 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.refund_confirmButton, 8);
        sViewsWithIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.id.refund_terms_webView, 9);
    }
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.LinearLayout amountsLayout;
    private final AmountLabelBinding balanceRow;
    private final AmountLabelBinding transferRow;
    private final AmountLabelBinding bonusRow;
    private final AmountLabelBinding refundableRow;
    private final android.widget.TextView confirmText;

    public RefundBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RefundBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count; the button, the web view and the sheet title include
        // go to RedeemBindingBase, and the rest is kept in this class.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[8]
            , (android.webkit.WebView) bindings[9]
            , (BottomSheetTitleBinding) bindings[3]
            );
        // Each row is registered as contained so it follows this binding's invalidation and
        // binding passes.
        this.balanceRow = (AmountLabelBinding) bindings[4];
        setContainedBinding(this.balanceRow);
        this.transferRow = (AmountLabelBinding) bindings[5];
        setContainedBinding(this.transferRow);
        this.bonusRow = (AmountLabelBinding) bindings[6];
        setContainedBinding(this.bonusRow);
        this.refundableRow = (AmountLabelBinding) bindings[7];
        setContainedBinding(this.refundableRow);
        this.amountsLayout = (android.widget.LinearLayout) bindings[1];
        this.amountsLayout.setTag(null);
        this.confirmText = (android.widget.TextView) bindings[2];
        this.confirmText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the invalidateAll bit, and every mask in executeBindings contains it, so
                // a full invalidation refreshes every row and the confirmation text.
                mDirtyFlags = 0x40L;
        }
        // bottomSheetTitle is inherited from the base; all five includes are reset so their views
        // are rebuilt as well.
        bottomSheetTitle.invalidateAll();
        balanceRow.invalidateAll();
        transferRow.invalidateAll();
        bonusRow.invalidateAll();
        refundableRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any include makes the whole layout report pending; the includes are
        // checked in the same order they are bound.
        if (bottomSheetTitle.hasPendingBindings()) {
            return true;
        }
        if (balanceRow.hasPendingBindings()) {
            return true;
        }
        if (transferRow.hasPendingBindings()) {
            return true;
        }
        if (bonusRow.hasPendingBindings()) {
            return true;
        }
        if (refundableRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Bit 0x4 together with 0x40 forms the 0x44 mask, which sends the title to the balance
            // row's hint text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setAmount(String Amount) {
        this.mAmount = Amount;
        synchronized(this) {
            // Bit 0x8 together with 0x40 forms the 0x48 mask, which sends the amount to the bonus
            // row's hint text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.amount);
        super.requestRebind();
    }
    @Override
    public void setInstruction(String Instruction) {
        this.mInstruction = Instruction;
        synchronized(this) {
            // Bit 0x20 together with 0x40 forms the 0x60 mask, which sends the instruction to the
            // transfer row's hint text.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.instruction);
        super.requestRebind();
    }
    @Override
    public void setLabel(String Label) {
        this.mLabel = Label;
        synchronized(this) {
            // Bit 0x10 together with 0x40 forms the 0x50 mask, which sends the label to the
            // refundable row's hint text.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.label);
        super.requestRebind();
    }
    @Override
    public void setBalanceText(String BalanceText) {
        this.mBalanceText = BalanceText;
        synchronized(this) {
            // Bit 0x2 together with 0x40 forms the 0x42 mask, which rebuilds the confirmation
            // text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.balanceText);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter called during the pass marks a bit
        // for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        java.lang.String instruction = mInstruction;
        java.lang.String Label = mLabel;
        java.lang.String amount = mAmount;
        java.lang.String balanceTextUserFriendlyBalance = mBalanceText;
        java.lang.String confirmTextAndBalanceTextYouAreAboutToRefundAnd = null;

        if ((dirtyFlags & 0x42L) != 0) {
            // Joins three parts with newlines: the You_are_about_to_refund_ string, the balance
            // text and the Do_you_confirm_ string. For example, a balance text of 12.00 sits alone
            // on the middle line, and a null balance text is concatenated as the word null.
            confirmTextAndBalanceTextYouAreAboutToRefundAnd = confirmText.getResources().getString(R.string.You_are_about_to_refund_)
                    + "\n"
                    + balanceTextUserFriendlyBalance
                    + "\n"
                    + confirmText.getResources().getString(R.string.Do_you_confirm_);
        }
        // The row labels, the refundable row's green color and the sheet title are constant, so
        // they are written only on a full invalidation.
        if ((dirtyFlags & 0x40L) != 0) {
                this.balanceRow.setLabelText(getRoot().getResources().getString(R.string.Your_balance));
                // The two non-refundable labels append the Transfer or Bonus string in parentheses
                // directly after the Non_refundable string, with no space between them.
                this.transferRow.setLabelText(getRoot().getResources().getString(R.string.Non_refundable) + "(" + getRoot().getResources().getString(R.string.Transfer) + ")");
                this.bonusRow.setLabelText(getRoot().getResources().getString(R.string.Non_refundable) + "(" + getRoot().getResources().getString(R.string.Bonus) + ")");
                this.refundableRow.setLabelColor(R.color.theme_color_green);
                this.refundableRow.setLabelText(getRoot().getResources().getString(R.string.Refundable));
            this.bottomSheetTitle.setIconResource(R.drawable.ic_close_3);
            this.bottomSheetTitle.setTitleText(getRoot().getResources().getString(R.string.Refund));
        }
        // For example, setTitle alone leaves the flags at 0x4, which passes only this row check
        // (0x4 & 0x44).
        if ((dirtyFlags & 0x44L) != 0) {
            this.balanceRow.setHintText(title);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.transferRow.setHintText(instruction);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.bonusRow.setHintText(amount);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.refundableRow.setHintText(Label);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmText, confirmTextAndBalanceTextYouAreAboutToRefundAnd);
        }
        // The includes run their own passes after their setters were called above, so this flushes
        // the new labels and hints into their views.
        executeBindingsOn(bottomSheetTitle);
        executeBindingsOn(balanceRow);
        executeBindingsOn(transferRow);
        executeBindingsOn(bonusRow);
        executeBindingsOn(refundableRow);
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows the flags to 0x40.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): balanceText
        flag 2 (0x4L): title
        flag 3 (0x8L): amount
        flag 4 (0x10L): label
        flag 5 (0x20L): instruction
        flag 6 (0x40L): invalidateAll
    flag mapping end*/

    /**
     * Sends a BR variable id to its setter; false for an id this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.amount == variableId) {
            setAmount((String) variable);
        } else if (BR.instruction == variableId) {
            setInstruction((String) variable);
        } else if (BR.label == variableId) {
            setLabel((String) variable);
        } else if (BR.balanceText == variableId) {
            setBalanceText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No observable field is registered, so no field change is handled here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Maps this module's layout resource ids and root-view tags to binding objects, and maps variable
 * ids back to their names. A layout id first passes through layoutIds, which turns the resource id
 * into a case number from 1 to 36. getDataBinder then checks the root view's tag against that
 * layout's expected "layout/<name>_0" string and constructs the binding class chosen for that
 * case. getLayoutId runs the reverse path, from a tag string to a resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. All three tables are static,
 * filled once in static initializers and only read afterwards, so the case numbers, tag strings
 * and resource ids must stay consistent across layoutIds, the switch and InnerLayoutIdLookup.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltavo.gc.affinity.mgc.android.binding.AccountCardBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.AmountFixedValueBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.AmountLabelBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.BottomSheetBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.BottomSheetTitleBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.CardBarcodeBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.CouponBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.CouponItemBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.CouponDetailBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.CouponRedeemBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.CouponSectionBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.DoneBlockBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.DoneBlockBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.FindStoreBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.GrandTotalBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.HistoryItemBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.HistoryDetailBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.HistoryFilterBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.MessageItemBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.PayBarcodeBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.PayWithActionBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.PayWithBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.PayWithSummaryBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.PayWithTotalsBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.PriceRowBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.ReceiptBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.RedeemFixValueBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.RedeemWebViewBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.RefundBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.ResultBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.ResultBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.StringPairBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.TopUpTabBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.TopUpBindingImpl;
import com.jaltavo.gc.affinity.mgc.android.binding.TopUpBottomSheetBinding;
import com.jaltavo.gc.affinity.mgc.android.binding.WrapperItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no state of their own: every table is static, so any number of mapper objects
 * answer every lookup the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout resource id to the case number used by the switch in getDataBinder, and the
     * initial capacity of 36 equals the number of entries put below. SparseIntArray.get returns 0
     * for an absent key, and no entry maps to 0, so a result of 0 means the id is not one of the
     * layouts listed here.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(36);

    /**
     * Case numbers run from 1 to 36 in the alphabetical order of the layout names. Adding a layout
     * takes three matching edits: an entry here, a case in getDataBinder that builds its binding,
     * and its tag in InnerLayoutIdLookup. An entry here with no matching case makes getDataBinder
     * fall out of the switch and return null for that layout.
     */
    static
    {
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.bottom_dialog_template, 1);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_bottom_sheet_title, 2);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_coupon_1, 3);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_coupon_2, 4);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_coupon_3, 5);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_coupon_4, 6);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_credit_card_item, 7);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_enter_amount_fixed_value_item, 8);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_grant_total_block, 9);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_grant_total_block_2, 10);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_grant_total_block_4, 11);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_history_filter, 12);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_history_item, 13);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_history_more, 14);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_key_value, 15);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_language_item, 16);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_overview_2, 17);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_pay_barcode, 18);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_pay_barcode_reverse, 19);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_pay_overview_1, 20);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_pay_top_up, 21);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_result, 22);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_top_up_amount_option, 23);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.dialog_received, 24);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.dialog_result, 25);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.dialog_upgrade, 26);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_enter_amount, 27);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_enter_amount_fixed_value, 28);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_find_store, 29);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_pay_with, 30);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_redeem_fix_value_barcode, 31);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_redeem_webview, 32);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_refund, 33);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_smart_redeem_receipt, 34);
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_top_up, 35);
        // Worked example: R.layout.inbox_item maps to 36, and case 36 turns a view tagged
        // "layout/inbox_item_0" into a MessageItemBindingImpl.
        layoutIds.put(com.jaltavo.gc.affinity.mgc.android.id.R.layout.inbox_item, 36);
    }

    /**
     * Builds a new list on each call, so a caller may keep or change the returned list without
     * affecting later calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The library's baseAdapters mapper is written with its full package name because it has
        // the same simple name as this class; an import would clash with it.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
    /**
     * Builds the binding for a single root view. It returns null when layoutId is not listed in
     * layoutIds. For a listed layout it requires a non-null tag equal to that layout's one
     * expected string and throws otherwise. Each successful call constructs a new binding object,
     * passing component and view unchanged to its constructor.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.dialog_result gives 25, while an unknown id gives 0 and skips the
        // whole block, leading straight to the null return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read once, before the switch, so a missing tag is rejected in the same
            // way for every listed layout.
            final Object tag = view.getTag();
            // A missing tag is reported with a plain RuntimeException, which is distinct from the
            // IllegalArgumentException thrown inside the switch for a tag that has the wrong
            // value.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one string and compares it with equals, so a tag that is
            // not a String never matches. The "_0" suffix is part of the expected text. A tag
            // belonging to another layout, or with any other suffix, reaches that case's throw,
            // and the received tag appears in the message.
            switch(localizedLayoutId) {
                case  1: {
                    // Example: a view tagged "layout/bottom_dialog_template_0" yields a
                    // BottomSheetBindingImpl. The same view tagged "layout/component_result_0"
                    // throws here, even though that string is the valid tag for case 22.
                    if ("layout/bottom_dialog_template_0".equals(tag)) {
                        return new BottomSheetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for bottom_dialog_template is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/component_bottom_sheet_title_0".equals(tag)) {
                        return new BottomSheetTitleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_bottom_sheet_title is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/component_coupon_1_0".equals(tag)) {
                        return new CouponItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_coupon_1 is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/component_coupon_2_0".equals(tag)) {
                        return new CouponSectionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_coupon_2 is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/component_coupon_3_0".equals(tag)) {
                        return new CouponDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_coupon_3 is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/component_coupon_4_0".equals(tag)) {
                        return new CouponRedeemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_coupon_4 is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/component_credit_card_item_0".equals(tag)) {
                        return new AccountCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_credit_card_item is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/component_enter_amount_fixed_value_item_0".equals(tag)) {
                        // The binding class for each layout is fixed by this switch alone. Here
                        // the fixed-value amount item layout is bound by CouponBinding, so
                        // changing a layout's binding means editing the matching case.
                        return new CouponBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_enter_amount_fixed_value_item is invalid. Received: " + tag);
                }
                // Cases 9, 10 and 11 serve three variants of the grand-total block, and each gets
                // its own binding class. Their tags differ only in the part before "_0", so a view
                // carrying a sibling variant's tag is rejected.
                case  9: {
                    if ("layout/component_grant_total_block_0".equals(tag)) {
                        return new PayWithActionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_grant_total_block is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/component_grant_total_block_2_0".equals(tag)) {
                        return new GrandTotalBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_grant_total_block_2 is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/component_grant_total_block_4_0".equals(tag)) {
                        return new PayWithSummaryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_grant_total_block_4 is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/component_history_filter_0".equals(tag)) {
                        return new HistoryFilterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_history_filter is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/component_history_item_0".equals(tag)) {
                        return new HistoryItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_history_item is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/component_history_more_0".equals(tag)) {
                        return new HistoryDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_history_more is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/component_key_value_0".equals(tag)) {
                        return new AmountLabelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_key_value is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/component_language_item_0".equals(tag)) {
                        return new WrapperItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_language_item is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/component_overview_2_0".equals(tag)) {
                        return new PriceRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_overview_2 is invalid. Received: " + tag);
                }
                case  18: {
                    if ("layout/component_pay_barcode_0".equals(tag)) {
                        return new CardBarcodeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_pay_barcode is invalid. Received: " + tag);
                }
                case  19: {
                    if ("layout/component_pay_barcode_reverse_0".equals(tag)) {
                        return new PayBarcodeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_pay_barcode_reverse is invalid. Received: " + tag);
                }
                case  20: {
                    if ("layout/component_pay_overview_1_0".equals(tag)) {
                        return new StringPairBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_pay_overview_1 is invalid. Received: " + tag);
                }
                case  21: {
                    if ("layout/component_pay_top_up_0".equals(tag)) {
                        return new TopUpTabBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_pay_top_up is invalid. Received: " + tag);
                }
                // component_result builds a ResultBinding, while dialog_result in case 25 builds a
                // ResultBindingImpl. These are two imported classes, not one.
                case  22: {
                    if ("layout/component_result_0".equals(tag)) {
                        return new ResultBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_result is invalid. Received: " + tag);
                }
                case  23: {
                    if ("layout/component_top_up_amount_option_0".equals(tag)) {
                        return new PayWithTotalsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_top_up_amount_option is invalid. Received: " + tag);
                }
                // dialog_received builds a DoneBlockBindingImpl, while dialog_upgrade in case 26
                // builds a DoneBlockBinding. Because they are separate imported classes,
                // exchanging the two constructor calls would give each dialog the other's binding
                // type.
                case  24: {
                    if ("layout/dialog_received_0".equals(tag)) {
                        return new DoneBlockBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_received is invalid. Received: " + tag);
                }
                case  25: {
                    if ("layout/dialog_result_0".equals(tag)) {
                        return new ResultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_result is invalid. Received: " + tag);
                }
                case  26: {
                    if ("layout/dialog_upgrade_0".equals(tag)) {
                        return new DoneBlockBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_upgrade is invalid. Received: " + tag);
                }
                case  27: {
                    if ("layout/fragment_enter_amount_0".equals(tag)) {
                        return new TopUpBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_enter_amount is invalid. Received: " + tag);
                }
                case  28: {
                    if ("layout/fragment_enter_amount_fixed_value_0".equals(tag)) {
                        return new AmountFixedValueBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_enter_amount_fixed_value is invalid. Received: " + tag);
                }
                case  29: {
                    if ("layout/fragment_find_store_0".equals(tag)) {
                        return new FindStoreBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_find_store is invalid. Received: " + tag);
                }
                case  30: {
                    if ("layout/fragment_pay_with_0".equals(tag)) {
                        return new PayWithBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pay_with is invalid. Received: " + tag);
                }
                case  31: {
                    if ("layout/fragment_redeem_fix_value_barcode_0".equals(tag)) {
                        return new RedeemFixValueBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_redeem_fix_value_barcode is invalid. Received: " + tag);
                }
                case  32: {
                    if ("layout/fragment_redeem_webview_0".equals(tag)) {
                        return new RedeemWebViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_redeem_webview is invalid. Received: " + tag);
                }
                case  33: {
                    if ("layout/fragment_refund_0".equals(tag)) {
                        return new RefundBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_refund is invalid. Received: " + tag);
                }
                case  34: {
                    if ("layout/fragment_smart_redeem_receipt_0".equals(tag)) {
                        return new ReceiptBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_smart_redeem_receipt is invalid. Received: " + tag);
                }
                case  35: {
                    if ("layout/fragment_top_up_0".equals(tag)) {
                        return new TopUpBottomSheetBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_top_up is invalid. Received: " + tag);
                }
                case  36: {
                    if ("layout/inbox_item_0".equals(tag)) {
                        return new MessageItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for inbox_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is absent from layoutIds. The table holds only the values 1
        // to 36, and each of those cases either returns or throws, so nothing falls out of the
        // switch to this line.
        return null;
    }

    /**
     * Variant for a binding whose layout has several root views. A null or empty array returns
     * null before any lookup. For a layout listed in layoutIds, only the tag of views[0] is read,
     * and a null tag throws. In every other case the method returns null, because no case here
     * constructs a binding from an array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            // The length check comes before views[0] is read, so an empty array cannot cause an
            // index exception.
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is examined; the views from views[1] onward are never
            // read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse of the tag check in getDataBinder: turns a root-view tag into its layout resource
     * id. Example: "layout/inbox_item_0" returns R.layout.inbox_item, which layoutIds then maps to
     * case 36.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 directly, the same value an unrecognised tag produces below.
        if (tag == null) {
            return 0;
        }
        // This reference is what first loads InnerLayoutIdLookup, so its map is filled on the
        // first getLayoutId call rather than when this mapper's class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The map returns null for a missing key. The conditional turns that into 0 before
        // unboxing, which avoids a NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Name of a variable id from BR, or null for an id this module does not define.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // The first call here loads InnerBrLookup and fills its table. Keys not in the table
        // return null. Example: 2 gives "amount", while 36 or -1 gives null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Reverse lookup from the BR ids to the variable names, in BR's order.
     */
    private static class InnerBrLookup {
        /**
         * Keys 0 to 35 are consecutive, so the initial capacity of 36 holds all of them without
         * growing.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(36);

        static {
            // Each name is found only by its exact number. Example: 21 gives "labelText", and 35,
            // the highest key, gives "titleText".
            sKeys.put(0, "_all");
            sKeys.put(1, "adapter");
            sKeys.put(2, "amount");
            sKeys.put(3, "balanceText");
            sKeys.put(4, "card");
            sKeys.put(5, "cardItem");
            sKeys.put(6, "childInfo");
            sKeys.put(7, "code");
            sKeys.put(8, "colorResId");
            sKeys.put(9, "coupon");
            sKeys.put(10, "descriptionText");
            sKeys.put(11, "firstLine");
            sKeys.put(12, "hintText");
            sKeys.put(13, "history");
            sKeys.put(14, "iconColor");
            sKeys.put(15, "iconResId");
            sKeys.put(16, "iconResource");
            sKeys.put(17, "instruction");
            sKeys.put(18, "item");
            sKeys.put(19, "label");
            sKeys.put(20, "labelColor");
            sKeys.put(21, "labelText");
            sKeys.put(22, "message");
            sKeys.put(23, "option");
            sKeys.put(24, "payWithOption");
            sKeys.put(25, "primaryButtonText");
            sKeys.put(26, "primaryMethod");
            sKeys.put(27, "primaryText");
            sKeys.put(28, "secondLine");
            sKeys.put(29, "secondaryMethod");
            sKeys.put(30, "secondaryText");
            sKeys.put(31, "subtitle");
            sKeys.put(32, "tertiaryMethod");
            sKeys.put(33, "thirdLine");
            sKeys.put(34, "title");
            sKeys.put(35, "titleText");
        }
    }

    /**
     * Maps tag strings to layout resource ids for getLayoutId. It is held in a nested class so the
     * map is built on first use. Its keys are the same 36 strings the switch in getDataBinder
     * compares against, and its values are the ids keyed in layoutIds.
     */
    private static class InnerLayoutIdLookup {
        /**
         * HashMap rounds the requested capacity of 36 up to a table of 64 buckets with a resize
         * threshold of 48, so the 36 entries below fit without rehashing.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

        static {
            // Each key is "layout/" plus the layout name plus "_0". A typo here makes getLayoutId
            // return 0 for that tag, while getDataBinder would still accept the tag, because it
            // compares against its own copy of the string.
            sKeys.put("layout/bottom_dialog_template_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.bottom_dialog_template);
            sKeys.put("layout/component_bottom_sheet_title_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_bottom_sheet_title);
            sKeys.put("layout/component_coupon_1_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_coupon_1);
            sKeys.put("layout/component_coupon_2_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_coupon_2);
            sKeys.put("layout/component_coupon_3_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_coupon_3);
            sKeys.put("layout/component_coupon_4_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_coupon_4);
            sKeys.put("layout/component_credit_card_item_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_credit_card_item);
            sKeys.put("layout/component_enter_amount_fixed_value_item_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_enter_amount_fixed_value_item);
            sKeys.put("layout/component_grant_total_block_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_grant_total_block);
            sKeys.put("layout/component_grant_total_block_2_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_grant_total_block_2);
            sKeys.put("layout/component_grant_total_block_4_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_grant_total_block_4);
            sKeys.put("layout/component_history_filter_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_history_filter);
            sKeys.put("layout/component_history_item_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_history_item);
            sKeys.put("layout/component_history_more_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_history_more);
            sKeys.put("layout/component_key_value_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_key_value);
            sKeys.put("layout/component_language_item_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_language_item);
            sKeys.put("layout/component_overview_2_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_overview_2);
            sKeys.put("layout/component_pay_barcode_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_pay_barcode);
            sKeys.put("layout/component_pay_barcode_reverse_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_pay_barcode_reverse);
            sKeys.put("layout/component_pay_overview_1_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_pay_overview_1);
            sKeys.put("layout/component_pay_top_up_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_pay_top_up);
            sKeys.put("layout/component_result_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_result);
            sKeys.put("layout/component_top_up_amount_option_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.component_top_up_amount_option);
            sKeys.put("layout/dialog_received_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.dialog_received);
            sKeys.put("layout/dialog_result_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.dialog_result);
            sKeys.put("layout/dialog_upgrade_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.dialog_upgrade);
            sKeys.put("layout/fragment_enter_amount_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_enter_amount);
            sKeys.put("layout/fragment_enter_amount_fixed_value_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_enter_amount_fixed_value);
            sKeys.put("layout/fragment_find_store_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_find_store);
            sKeys.put("layout/fragment_pay_with_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_pay_with);
            sKeys.put("layout/fragment_redeem_fix_value_barcode_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_redeem_fix_value_barcode);
            sKeys.put("layout/fragment_redeem_webview_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_redeem_webview);
            sKeys.put("layout/fragment_refund_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_refund);
            sKeys.put("layout/fragment_smart_redeem_receipt_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_smart_redeem_receipt);
            sKeys.put("layout/fragment_top_up_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.fragment_top_up);
            sKeys.put("layout/inbox_item_0", com.jaltavo.gc.affinity.mgc.android.id.R.layout.inbox_item);
        }
    }
}

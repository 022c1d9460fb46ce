/*
 * Syncs the user's gift card categories. Once the base service has the server time, it requests
 * categories for the stored business unit and phone number, asking only for changes since the last
 * saved category time when there is one. The response becomes CategoryModel objects in
 * pendingCategories, which are merged into ObjectBox in one transaction. The server time is then
 * saved as the new category sync point, and the category loader is told to reload. New categories
 * are stored whole; existing ones are updated by status and by a flagged list of product changes.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import android.content.Context;
import android.content.Intent;

import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.model.Category;
import com.jaltavo.gc.affinity.mgc.android.api.product.GetCategoriesResponse_V_0_3_6;
import com.jaltavo.gc.affinity.mgc.android.api.product.GetCategoriesRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CategoryDao;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CategoryModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CategoryModel_;
import com.jaltavo.gc.affinity.mgc.android.network.AsyncNetworkRequest;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A service that gets category list of current user from the API server using
 * the RESTful API.
 */
public class UpdateCategoriesIntentService extends ServerTimeService {
    private static final String TAG = UpdateCategoriesIntentService.class.getSimpleName();
    private static final String CLASS_NAME = UpdateCategoriesIntentService.class.getName();

    private String buId;
    private String msisdn;
    /**
     * Receives the category response, fills pendingCategories and then triggers saveCategories.
     */
    private final CategoriesResponseListener categoriesListener = new CategoriesResponseListener();
    /**
     * Zero means there was no earlier category sync, so the request omits changedSince and asks
     * for the full list.
     */
    private long categoryServerTime;

    private final BoxStore boxStore;
    private final CategoryDao categoryDao;
    /**
     * Categories from the response that are waiting to be merged; the listener fills this list and
     * saveCategories reads it.
     */
    private final List<CategoryModel> pendingCategories;

    public UpdateCategoriesIntentService() {
        super(CLASS_NAME);

        boxStore = WoodoosApplication.getInstance().getBoxStore();

        categoryDao = new CategoryDao();

        pendingCategories = new ArrayList<>();
    }

    public static Intent createIntent(Context context,
                                      long serverTime,
                                      boolean force) {
        return ServerTimeService.createIntent(
                context, UpdateCategoriesIntentService.class, serverTime, force);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void prepareState() {
        super.prepareState();
        buId = appPreferences.getBuId();
        msisdn = appPreferences.getPhoneNumber();
        categoryServerTime = appPreferences.getServerTimeCategory();
    }

    @Override
    protected void startSync() {
        super.startSync();
    }

    @Override
    protected void onServerTimeReady() {
        fetchCategories();
    }

    protected void fetchCategories() {
        GetCategoriesRestfulApi.Request request = new GetCategoriesRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        if (categoryServerTime != 0) {
            request.setChangedSince(categoryServerTime);
        }
        AsyncNetworkRequest httpRequest =
                new ApplicationApiRequest<>(
                        new GetCategoriesRestfulApi(request),
                        categoriesListener,
                        apiConfig);

        // The active flag follows the inherited retryWhenConnectionFailed setting.
        httpRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(httpRequest);
    }

    /**
     * Merges pendingCategories into the store, then records the server time, finishes the sync and
     * broadcasts a category reload. These last three steps run even when nothing is pending, so an
     * empty delta still moves the sync point forward.
     */
    protected void saveCategories() {
        int categoryCount = pendingCategories.size();
        if (categoryCount > 0) {
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    Box<CategoryModel> categoryBox = WoodoosApplication.getInstance().getBoxStore()
                            .boxFor(CategoryModel.class);
                    QueryBuilder<CategoryModel> builder = categoryBox.query();
                    // The query is built once with a placeholder id and given a new parameter for
                    // each category, so no new query is built per row.
                    builder.equal(CategoryModel_.categoryId, 0L);
                    Query<CategoryModel> query = builder.build();
                    for (CategoryModel categoryModel : pendingCategories) {
                        int categoryId = categoryModel.getCategoryId();
                        query.setParameter(CategoryModel_.categoryId, categoryId);
                        CategoryModel storedCategory = query.findFirst();
                        String newStatus = categoryModel.getStatus();
                        // An unknown id is saved as received, products and all, without the status
                        // rules below.
                        if (storedCategory == null) {
                            categoryDao.save(categoryModel);
                            continue;
                        }
                        // A stored category whose id equals Integer.MIN_VALUE is left as it is.
                        if (Integer.MIN_VALUE == categoryId) {
                            continue;
                        }
                        storedCategory.setStatus(newStatus);
                        List<String> updatedProductList = categoryModel.getProductList();
                        // Status "D" keeps the row with only its status set and skips the product merge.
                        if ("D".equals(newStatus)) {
                            categoryBox.put(storedCategory);
                            continue;
                        }
                        // Name, description and validity are copied for every status except "A"; for
                        // "A" only status and products change.
                        if (!"A".equals(newStatus)) {
                            storedCategory.setName(categoryModel.getName());
                            storedCategory.setDescription(categoryModel.getDescription());
                            storedCategory.setValid(categoryModel.isValid());
                        }
                        //handle product list
                        applyProductChanges(storedCategory, updatedProductList, categoryBox);
                    }
                }
            });
        }

        // serverTime is the inherited field that the base service set for this run, not a time
        // taken from the category response.
        appPreferences.setServerTimeCategory(serverTime);
        markSyncFinished();

        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CATEGORY");
    }

    private void applyProductChanges(final CategoryModel categoryModel, final List<String> updatedProductCodeList, final Box<CategoryModel> categoryBox) {
        List<String> storedProductCodeList = categoryModel.getProductList();
        if (updatedProductCodeList != null && updatedProductCodeList.size() > 0) {
            if (storedProductCodeList == null) {
                // A category stored without products gets a fresh list, so insertions have
                // somewhere to go.
                storedProductCodeList = new ArrayList<String>();
            }
            String[] records;
            String flag;
            String productCode;
            for (String str : updatedProductCodeList) {
                //flag,productCode
                records = str.split(",");
                // An entry without an item code part is skipped.
                if (records.length < 2) continue;
                flag = records[0];
                productCode = records[1];
                if ("D".equals(flag)) {
                    for (String item : storedProductCodeList) {
                        if (productCode.equals(item.split(",")[1])) {
                            // Breaking right after the removal stops the for-each iterator from
                            // advancing over the changed list, which would throw
                            // ConcurrentModificationException.
                            storedProductCodeList.remove(item);
                            break;
                        }
                    }
                } else if ("I".equals(flag)) {
                    for (String item : storedProductCodeList) {
                        if (productCode.equals(item.split(",")[1])) {
                            storedProductCodeList.remove(item);
                            break;
                        }
                    }
                    // The full entry is kept, flag included, which is why stored items are matched
                    // on their second comma part.
                    storedProductCodeList.add(str);
                }
            }
            categoryModel.setProductList(
                    storedProductCodeList);
        }
        categoryBox.put(categoryModel);
    }

    private class CategoriesResponseListener implements ApiCallbacks.ApiCallback<GetCategoriesResponse_V_0_3_6> {
        @Override
        public void onComplete(GetCategoriesResponse_V_0_3_6 response) {
            // Each Category in the response becomes one pending CategoryModel before anything is
            // written.
            for (Category productJSONObject : response.getCateProdList()) {
                pendingCategories.add(new CategoryModel(productJSONObject));
            }
            saveCategories();
        }
    }
}

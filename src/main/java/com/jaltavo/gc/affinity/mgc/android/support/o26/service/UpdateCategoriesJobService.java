/*
 * Incrementally syncs product categories from the server into ObjectBox. prepareSession reads the
 * business unit, phone number and last category sync time from the session. onServerTimeReady then
 * requests the categories that changed since that time, or all of them when the time is zero. The
 * response callback collects each category into categoryModels and calls saveCategories.
 * saveCategories inserts new categories or merges changes into existing rows in one transaction.
 * It then stores serverTime as the new sync point, broadcasts a category reload and finishes the
 * job.
 */
package com.jaltavo.gc.affinity.mgc.android.support.o26.service;

import android.annotation.SuppressLint;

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

public class UpdateCategoriesJobService extends ServerTimeSyncJob {
    private static final String TAG = UpdateCategoriesJobService.class.getSimpleName();
    private final CategoriesCallback categoriesCallback = new CategoriesCallback();
    private final BoxStore boxStore = WoodoosApplication.getInstance().getBoxStore();
    private final CategoryDao categoryDao = new CategoryDao();
    /**
     * Filled by CategoriesCallback and read by saveCategories within the same transaction.
     */
    private final List<CategoryModel> categoryModels = new ArrayList<>();
    /**
     * Zero means no earlier category sync, so fetchCategories omits the changedSince filter and
     * asks for the full list.
     */
    private long categoryServerTime;
    private String buId, msisdn;

    // Entries look like "<operation>,<itemCode>..."; "D" removes the product, "I" replaces or adds it
    private void mergeProductList(CategoryModel categories, List<String> updatedProductList, final Box<CategoryModel> categoriesRepository) {
        // Applies the update entries in order to the stored list, matching entries by the item
        // code in their second comma-separated field.
        List<String> products = categories.getProductList();
        // A null or empty update list leaves the product list untouched. The category is still put
        // at the end, so status or name changes made by the caller are stored.
        if (updatedProductList != null && updatedProductList.size() > 0) {
            if (products == null) {
                products = new ArrayList<>();
            }
            String[] item;
            String operation, productItemCode;
            for (String productWithOp : updatedProductList) {
                // Example: "I,ABC123" splits into the operation "I" and the item code "ABC123".
                item = productWithOp.split(",");
                // An entry without an item code part is skipped.
                if (item.length < 2) continue;
                operation = item[0];
                productItemCode = item[1];
                if ("D".equals(operation)) {
                    for (String existed : products) {
                        // Every stored entry must contain a comma, or split(",")[1] throws
                        // ArrayIndexOutOfBoundsException.
                        if (productItemCode.equals(existed.split(",")[1])) {
                            // Only the first matching entry is removed. The break is required
                            // because removing from the list and then continuing the for-each loop
                            // would throw ConcurrentModificationException.
                            products.remove(existed);
                            break;
                        }
                    }
                } else if ("I".equals(operation)) {
                    // "I" drops the first entry with the same item code and appends the new one,
                    // so an updated product moves to the end. Example: ["I,A,x","I,B,y"] updated
                    // with "I,A,z" becomes ["I,B,y","I,A,z"]. Any operation other than "D" or "I"
                    // is ignored.
                    for (String existed : products) {
                        if (productItemCode.equals(existed.split(",")[1])) {
                            products.remove(existed);
                            break;
                        }
                    }
                    products.add(productWithOp);
                }
            }
            categories.setProductList(products);
        }
        // The category is written whether or not any product entries changed.
        categoriesRepository.put(categories);
    }

    @Override
    protected void startSync() {
        super.startSync();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void prepareSession() {
        super.prepareSession();
        buId = userSession.getBuId();
        msisdn = userSession.getPhoneNumber();
        categoryServerTime = userSession.getServerTimeCategory();
    }

    @Override
    protected void onServerTimeReady() {
        fetchCategories();
    }

    protected void fetchCategories() {
        GetCategoriesRestfulApi.Request request = new GetCategoriesRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        // Zero means no sync point is stored, and the request fetches every category.
        if (categoryServerTime != 0) {
            request.setChangedSince(categoryServerTime);
        }
        AsyncNetworkRequest networkRequest = new ApplicationApiRequest<>(new GetCategoriesRestfulApi(request),
                categoriesCallback, apiContext);
        networkRequest.setActive(retryWhenConnectionFailed);
        RequestManager.getInstance().enqueue(networkRequest);
    }

    @SuppressLint("NewApi")
    protected void saveCategories() {
        final int categoryCount = categoryModels.size();
        if (categoryCount > 0) {
            boxStore.runInTx(new Runnable() {
                @Override
                public void run() {
                    // One query is built with a placeholder id of 0 and then reused, with its
                    // parameter reset for each category instead of building a new query per
                    // category.
                    Box<CategoryModel> categoryModelBox = WoodoosApplication.getInstance().getBoxStore().boxFor(CategoryModel.class);
                    QueryBuilder<CategoryModel> builder = categoryModelBox.query();
                    builder.equal(CategoryModel_.categoryId, 0);
                    Query<CategoryModel> query = builder.build();
                    for (CategoryModel categories : categoryModels) {
                        int categoryId = categories.getCategoryId();
                        query.setParameter(CategoryModel_.categoryId, categoryId);
                        CategoryModel categoryModel = query.findFirst();
                        String operation = categories.getStatus();
                        // A category not yet stored is saved whole, including its product list as
                        // received.
                        if (categoryModel == null) {
                            categoryDao.save(categories);
                        } else if (Integer.MIN_VALUE != categoryId) {
                            // The incoming status is copied onto the stored row for every
                            // operation.
                            categoryModel.setStatus(operation);
                            List<String> updatedProductList = categories.getProductList();
                            if ("D".equals(operation)) {
                                // For "D" only the new status is stored. The row keeps its name,
                                // description, validity and product list.
                                categoryModelBox.put(categoryModel);
                            } else {
                                // Status "A" keeps the stored name, description and validity and
                                // only merges the product list. Any other status except "D" also
                                // refreshes those three fields.
                                if (!"A".equals(operation)) {
                                    categoryModel.setName(categories.getName());
                                    categoryModel.setDescription(categories.getDescription());
                                    categoryModel.setValid(categories.isValid());
                                }
                                mergeProductList(categoryModel, updatedProductList, categoryModelBox);
                            }
                        }
                    }
                }
            });
        }
        // The sync point advances even when the response held no categories.
        userSession.setServerTimeCategory(serverTime);
        clearUpdatePending();
        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CATEGORY");
        jobFinished(jobParameters, false);
    }

    private class CategoriesCallback implements ApiCallbacks.ApiCallback<GetCategoriesResponse_V_0_3_6> {
        @Override
        public void onComplete(GetCategoriesResponse_V_0_3_6 categoriesResponse) {
            // Each returned category is appended to the shared list before saving starts.
            for (Category category : categoriesResponse.getCateProdList()) {
                categoryModels.add(new CategoryModel(category));
            }
            saveCategories();
        }
    }
}

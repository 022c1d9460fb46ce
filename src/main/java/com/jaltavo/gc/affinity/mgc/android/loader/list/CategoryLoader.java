/*
 * Loader for all categories. Each background load returns findAll from the category DAO, and a
 * local broadcast of the category force-load action triggers a reload. The base class creates the
 * receiver for that action on the first start and unregisters it on reset.
 */
package com.jaltavo.gc.affinity.mgc.android.loader.list;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CategoryModel;
import com.jaltavo.gc.affinity.mgc.android.loader.base.BaseReceiverLoader;
import com.jaltavo.gc.affinity.mgc.android.loader.base.ForceLoadReceiver;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CategoryDao;

import java.util.List;

public class CategoryLoader extends BaseReceiverLoader<List<CategoryModel>> {
    private static final String TAG;
    private CategoryDao source;

    static {
        TAG = "CategoryLoader";
    }

    public CategoryLoader(Context context, CategoryDao categoryDao) {
        super(context);
        this.source = categoryDao;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        return new ForceLoadReceiver(this, "com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CATEGORY");
    }

    @Override
    public List<CategoryModel> loadInBackground() {
        return this.source.findAll();
    }
}

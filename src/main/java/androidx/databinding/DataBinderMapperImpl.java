package androidx.databinding;

/**
 * DataBindingUtil instantiates androidx.databinding.DataBinderMapperImpl; the data-binding compiler
 * normally generates it in the app. Written by hand here: it merges the app's own mapper, which in
 * turn names the base adapters' mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jaltavo.gc.affinity.mgc.android.DataBinderMapperImpl());
  }
}

package androidx.databinding;

/**
 * DataBindingUtil instantiates androidx.databinding.DataBinderMapperImpl; the data-binding compiler
 * normally generates it in the app. Written by hand here: it merges the app's own mapper,
 * com.jaltavo.gc.affinity.mgc.android.DataBinderMapperImpl, which in turn names the base adapters'
 * mapper as its dependency. The app's mapper is named by its package (MergedDataBinderMapper loads
 * "<package>.DataBinderMapperImpl" on the first lookup it cannot answer), so this class compiles
 * whether or not every binding class does.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // The base adapters' mapper is not added here; it arrives as a dependency of the app's mapper.
    addMapper("com.jaltavo.gc.affinity.mgc.android");
  }
}

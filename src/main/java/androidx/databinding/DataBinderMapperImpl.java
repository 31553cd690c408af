/*
 * Registers the library's base adapters mapper and then the two app mappers into one merged
 * mapper, so that bindings from all three sources are found through a single object.
 */
package androidx.databinding;

/**
 * Normally generated; DataBindingUtil's static initializer instantiates it by this exact name. It
 * joins the library's base adapters mapper with the app's two mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new app.adapter.DataBindingMapperImpl());
        addMapper(new app.feedback.LayoutBinderMapper());
    }
}

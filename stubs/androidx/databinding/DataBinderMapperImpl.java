package androidx.databinding;

/**
 * Stand-in for the mapper that the data-binding compiler generates for the app and that
 * DataBindingUtil loads by this name: it hands the lookups to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lib.common.AppDataBinderMapper());
    }
}

/*
 * Adds the app's own data-binding mapper in the constructor, so layout lookups for its bindings go
 * through that mapper.
 */
package androidx.databinding;

/**
 * The mapper that the data-binding compiler would have generated: DataBindingUtil loads it and
 * finds the app's layouts through com.gardavik.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.gardavik.DataBinderMapperImpl());
    }
}

package iphone.pelvaFen;

import android.util.SparseIntArray;

import unnamed.DataBinderMapper;

/**
 * Binding mapper for this package; it registers no layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        new SparseIntArray(0);
    }
}

package ru.pelvaFen;

import android.util.SparseIntArray;

import iphone.pelvaFen.R;

import unnamed.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        // Capacity 2 fits exactly the two layouts put below, numbered 1 and 2.
        SparseIntArray sIntArray = new SparseIntArray(2);
        sIntArray.put(R.layout.activity_preview_image, 1);
        sIntArray.put(R.layout.activity_preview_image_left, 2);
    }
}

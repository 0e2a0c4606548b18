/*
 * Data-binding mapper that resolves nothing: both getDataBinder overloads return null, and
 * getLayoutId and convertBrIdToString return 0 and null for every input. The layout ids it names
 * come from the R class of the iphone.pelvaFen package.
 */
package ru.pelvaFen;

import android.util.SparseIntArray;
import android.view.View;

import iphone.pelvaFen.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        SparseIntArray sIntArray = new SparseIntArray(2);
        sIntArray.put(R.layout.activity_preview_image, 1);
        sIntArray.put(R.layout.activity_preview_image_left, 2);
    }

    // No layout here has data-binding variables or a generated binding class, so nothing is bound.
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 is returned for any tag, which tells the caller there is no layout to inflate for it.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}

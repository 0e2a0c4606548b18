/*
 * Implements the data-binding mapper contract with no mappings: both getDataBinder overloads
 * return null, getLayoutId gives 0 for any tag and convertBrIdToString gives null for any id, so
 * this package adds no bindings to the data-binding lookup.
 */
package iphone.pelvaFen;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        new SparseIntArray(0);
    }

    // No layout here has data-binding variables or a generated binding class, so nothing is bound.
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The overload for layouts with several root views resolves nothing either.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}

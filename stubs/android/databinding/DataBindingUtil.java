// Stand-in for android.databinding.DataBindingUtil of the data-binding runtime library 3.1 (not served at that version).
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {
    /** The app's generated mapper; loaded by name so this runtime compiles without the app's binding classes. */
    private static final String APP_MAPPER = "com.jallerio.DataBinderMapperImpl";
    private static List<DataBinderMapper> sMappers;
    private static DataBindingComponent sDefaultComponent = null;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedViews(sDefaultComponent, contentView, 0, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component, ViewGroup parent,
            int startChildren, int layoutId) {
        int endChildren = parent.getChildCount();
        int childrenAdded = endChildren - startChildren;
        if (childrenAdded == 1) {
            return bind(component, parent.getChildAt(endChildren - 1), layoutId);
        }
        View[] children = new View[childrenAdded];
        for (int i = 0; i < childrenAdded; i++) {
            children[i] = parent.getChildAt(i + startChildren);
        }
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(component, children, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    private static synchronized List<DataBinderMapper> mappers() {
        if (sMappers == null) {
            List<DataBinderMapper> mappers = new ArrayList<>();
            try {
                addMapper(mappers, (DataBinderMapper) Class.forName(APP_MAPPER).newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + APP_MAPPER, e);
            }
            sMappers = mappers;
        }
        return sMappers;
    }

    private static void addMapper(List<DataBinderMapper> mappers, DataBinderMapper mapper) {
        for (DataBinderMapper existing : mappers) {
            if (existing.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(mappers, dependency);
        }
    }
}

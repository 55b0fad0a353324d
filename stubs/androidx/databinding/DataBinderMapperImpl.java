/*
 * Stand-in for the mapper that data binding generates into the application: it merges the app's
 * own mapper (com.zaltavan.DataBinderMapperImpl) and, through it, those of the guide and the
 * library module. The app's mapper is looked up by name because stubs/ builds before and apart
 * from the app's own sources.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName("com.zaltavan.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app's data-binding mapper is missing", e);
        }
    }
}

/* Stand-in for the B4A runtime's List, over java.util.List. */
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayList;

/**
 * Far fewer members than B4A's List, which also has RemoveAt, IndexOf, AddAll and Sort.
 */
public class List extends AbsObjectWrapper<java.util.List<Object>> {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    @SuppressWarnings("unchecked")
    public void setObject(java.util.List<?> list) {
        super.setObject((java.util.List<Object>) list);
    }

    public int getSize() {
        return getObject().size();
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public void Set(int index, Object item) {
        getObject().set(index, item);
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public void Clear() {
        getObject().clear();
    }
}

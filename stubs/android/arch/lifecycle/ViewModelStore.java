// Stand-in for android.arch.lifecycle 1.1.1 (not served on Maven Central): the members that the
// support library 28.0.0 calls, so that its activities and fragments run. See README "Stand-ins".
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {
    private final Map<String, ViewModel> map = new HashMap<>();

    final void put(String key, ViewModel model) {
        ViewModel old = map.put(key, model);
        if (old != null) old.clear();
    }

    final ViewModel get(String key) {
        return map.get(key);
    }

    public final void clear() {
        for (ViewModel model : map.values()) model.clear();
        map.clear();
    }
}

// Stand-in for Icepick 3 (not served): custom conversion of one @State value to and from a Bundle.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}

// Stand-in for Icepick 3 (not served): base of the $$Icepick classes and the helper that reads and writes
// their @State fields under "<injector class name>.<field>" keys.
package icepick;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

/**
 * Object gives injectors empty save and restore; Helper stores each field under prefix plus field
 * name, sends Serializable fields through a registered Bundler when one exists, and skips null
 * boxed values, so these read back as null.
 */
public class Injector {

    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    public static class Helper {
        private final String prefix;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
            this.bundlers = bundlers;
        }

        private String key(String name) {
            return prefix + name;
        }

        @SuppressWarnings("unchecked")
        private <V> Bundler<V> bundler(String name) {
            return (Bundler<V>) bundlers.get(name);
        }

        public Serializable getSerializable(Bundle state, String name) {
            Bundler<Serializable> b = bundler(name);
            return b != null ? b.get(key(name), state) : state.getSerializable(key(name));
        }

        public void putSerializable(Bundle state, String name, Serializable value) {
            Bundler<Serializable> b = bundler(name);
            if (b != null) b.put(key(name), value, state);
            else state.putSerializable(key(name), value);
        }

        public String getString(Bundle state, String name) {
            return state.getString(key(name));
        }

        public void putString(Bundle state, String name, String value) {
            state.putString(key(name), value);
        }

        public boolean getBoolean(Bundle state, String name) {
            return state.getBoolean(key(name));
        }

        public void putBoolean(Bundle state, String name, boolean value) {
            state.putBoolean(key(name), value);
        }

        public Boolean getBoxedBoolean(Bundle state, String name) {
            return state.containsKey(key(name)) ? state.getBoolean(key(name)) : null;
        }

        public void putBoxedBoolean(Bundle state, String name, Boolean value) {
            if (value != null) state.putBoolean(key(name), value);
        }

        public Integer getBoxedInt(Bundle state, String name) {
            return state.containsKey(key(name)) ? state.getInt(key(name)) : null;
        }

        public void putBoxedInt(Bundle state, String name, Integer value) {
            if (value != null) state.putInt(key(name), value);
        }
    }
}

// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Values under dotted paths; a section is a map. */
public abstract class FileConfiguration {

    protected Map<String, Object> root = new LinkedHashMap<String, Object>();

    public abstract void load(File file) throws IOException;

    public abstract void load(InputStream stream) throws IOException;

    public abstract void save(File file) throws IOException;

    public Object get(String path) {
        Object o = root;
        for (String key : path.split("\\.")) {
            if (!(o instanceof Map)) {
                return null;
            }
            o = ((Map<?, ?>) o).get(key);
        }
        // A section comes back as a detached copy of its map, so changing it leaves the
        // configuration as it was, whereas Bukkit returns a live ConfigurationSection.
        return o instanceof Map ? copy((Map<?, ?>) o) : o;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object o = map.get(keys[i]);
            if (!(o instanceof Map)) {
                if (value == null) {
                    return;
                }
                o = new LinkedHashMap<String, Object>();
                map.put(keys[i], o);
            }
            map = (Map<String, Object>) o;
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value instanceof Map ? copy((Map<?, ?>) value) : value);
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<String>();
        collect(root, "", deep, keys);
        return keys;
    }

    private static void collect(Map<?, ?> map, String prefix, boolean deep, Set<String> keys) {
        for (Map.Entry<?, ?> e : map.entrySet()) {
            keys.add(prefix + e.getKey());
            if (deep && e.getValue() instanceof Map) {
                collect((Map<?, ?>) e.getValue(), prefix + e.getKey() + ".", true, keys);
            }
        }
    }

    protected static Map<String, Object> copy(Map<?, ?> map) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            c.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? copy((Map<?, ?>) e.getValue()) : e.getValue());
        }
        return c;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object o = get(path);
        // A section gives the default here, whereas Bukkit's getString returns the text form of
        // any value that is not null.
        return o == null || o instanceof Map ? def : o.toString();
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object o = get(path);
        return o instanceof Boolean ? (Boolean) o : def;
    }

    public int getInt(String path) {
        Object o = get(path);
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    public double getDouble(String path) {
        return getDouble(path, 0);
    }

    public double getDouble(String path, double def) {
        Object o = get(path);
        return o instanceof Number ? ((Number) o).doubleValue() : def;
    }
}

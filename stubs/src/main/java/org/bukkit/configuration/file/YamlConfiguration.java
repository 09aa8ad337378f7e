// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.configuration.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** A configuration read from and written to YAML by SnakeYAML; an ItemStack is kept as a map marked "==". */
public class YamlConfiguration extends FileConfiguration {

    private static final String ITEM = "org.bukkit.inventory.ItemStack";

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            c.load(file);
        } catch (IOException e) {
            // A missing file also lands here and is printed, whereas the real method ignores a
            // missing file and logs only other failures.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return c;
    }

    @Override
    public void load(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            load(in);
        } finally {
            in.close();
        }
    }

    @Override
    /** Reads the stream to its end and closes it, as the real one does. */
    public void load(InputStream stream) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        try {
            for (int n; (n = stream.read(b)) > 0;) {
                buf.write(b, 0, n);
            }
        } finally {
            stream.close();
        }
        Object o = new Yaml(new SafeConstructor(new LoaderOptions())).load(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        // A document whose top level is a scalar or list gives an empty configuration here, where
        // the real one throws InvalidConfigurationException; invalid YAML escapes as a SnakeYAML
        // exception rather than being wrapped.
        root = o instanceof Map ? copy((Map<?, ?>) read(o)) : new LinkedHashMap<String, Object>();
    }

    @Override
    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Writer w = new OutputStreamWriter(new java.io.FileOutputStream(file), StandardCharsets.UTF_8);
        try {
            w.write(root.isEmpty() ? "" : new Yaml(options).dump(write(root)));
        } finally {
            w.close();
        }
    }

    private static Object read(Object o) {
        if (o instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (ITEM.equals(m.get("=="))) {
                Object damage = m.get("damage");
                Object amount = m.get("amount");
                return new ItemStack(Material.valueOf((String) m.get("type")), amount == null ? 1 : ((Number) amount).intValue(),
                        damage == null ? 0 : ((Number) damage).shortValue());
            }
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                c.put(String.valueOf(e.getKey()), read(e.getValue()));
            }
            return c;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<Object>();
            for (Object e : (List<?>) o) {
                l.add(read(e));
            }
            return l;
        }
        return o;
    }

    /**
     * Item meta is neither written nor read here, unlike the real ItemStack serialization, which
     * keeps it under meta.
     */
    private static Object write(Object o) {
        if (o instanceof ItemStack) {
            ItemStack i = (ItemStack) o;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("==", ITEM);
            m.put("type", i.getType().name());
            if (i.getDurability() != 0) {
                m.put("damage", (int) i.getDurability());
            }
            if (i.getAmount() != 1) {
                m.put("amount", i.getAmount());
            }
            return m;
        }
        if (o instanceof Map) {
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                c.put(String.valueOf(e.getKey()), write(e.getValue()));
            }
            return c;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<Object>();
            for (Object e : (List<?>) o) {
                l.add(write(e));
            }
            return l;
        }
        return o;
    }
}

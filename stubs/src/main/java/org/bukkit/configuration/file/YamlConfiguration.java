// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and written to a YAML file with SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    /** A missing file gives an empty configuration; an unreadable one too, with a line on stderr. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            if (file.exists()) c.load(file);
        } catch (Exception e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return c;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration c = new YamlConfiguration();
        c.read(new Yaml().load(reader));
        return c;
    }

    @Override
    public void load(File file) throws IOException {
        map.clear();
        try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            read(new Yaml().load(r));
        }
    }

    private void read(Object root) {
        if (root instanceof Map<?, ?> m) setAll(m);
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        o.setAllowUnicode(true);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(o).dump(toMap(), w);
        }
    }
}

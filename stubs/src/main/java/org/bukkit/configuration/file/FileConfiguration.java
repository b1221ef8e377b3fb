// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    public abstract void save(File file) throws IOException;
    public abstract void load(File file) throws IOException;
}

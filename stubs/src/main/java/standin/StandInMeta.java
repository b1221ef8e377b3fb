// Part of the stand-in server for the Bukkit API: the data an item carries.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/** Name, lore, model data, skull owner and the persistent data of one item. */
public class StandInMeta implements SkullMeta, PersistentDataContainer {
    private String displayName;
    private List<String> lore;
    private Integer model;
    private OfflinePlayer owner;
    private Map<NamespacedKey, Object> data = new HashMap<>();

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { this.displayName = name; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public boolean hasCustomModelData() { return model != null; }
    public int getCustomModelData() { return model == null ? 0 : model; }
    public void setCustomModelData(Integer data) { this.model = data; }
    public OfflinePlayer getOwningPlayer() { return owner; }

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    public PersistentDataContainer getPersistentDataContainer() { return this; }

    /**
     * The type is ignored and the value is stored as given, null included, where Bukkit converts
     * it to its primitive form and rejects null.
     */
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { data.put(key, value); }

    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object v = data.get(key);
        // A stored value of another type gives null here, where Bukkit throws
        // IllegalArgumentException.
        return type.getComplexType().isInstance(v) ? type.getComplexType().cast(v) : null;
    }

    @Override
    public StandInMeta clone() {
        try {
            StandInMeta m = (StandInMeta) super.clone();
            m.setLore(lore);
            m.data = new HashMap<>(data);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

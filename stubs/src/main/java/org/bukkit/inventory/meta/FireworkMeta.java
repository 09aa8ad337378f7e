// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {

    private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
    private int power;

    public void addEffects(FireworkEffect... list) {
        effects.addAll(Arrays.asList(list));
    }

    public void setPower(int power) {
        // No range check here; the real meta rejects negative power or above 127.
        this.power = power;
    }

    @Override
    public FireworkMeta clone() {
        FireworkMeta m = (FireworkMeta) super.clone();
        m.effects = new ArrayList<FireworkEffect>(effects);
        return m;
    }

    @Override
    public String toString() {
        return "power " + power + " " + effects;
    }
}

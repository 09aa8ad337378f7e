// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.potion;

/**
 * Only JUMP and INVISIBILITY exist here.
 */
public final class PotionEffectType {

    public static final PotionEffectType JUMP = new PotionEffectType("JUMP");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

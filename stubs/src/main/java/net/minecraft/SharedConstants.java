// Stand-in for the game (not the real one): the running game version.
package net.minecraft;

public class SharedConstants {
    private static final Version CURRENT = new Version("1.21.11");

    public static Version getCurrentVersion() {
        return CURRENT;
    }

    public record Version(String id) {
    }
}
